/*
 * Immutable request body naming, by id, the saved card to delete. The id is a boxed Integer and
 * may be null.
 */
package uk.co.galvibex.wallet.models.body;

public class DeleteCreditCardBody {

    private final Integer cardId;

    public DeleteCreditCardBody(Integer cardId) {
        this.cardId = cardId;
    }

    public Integer cardId() {
        return cardId;
    }
}
