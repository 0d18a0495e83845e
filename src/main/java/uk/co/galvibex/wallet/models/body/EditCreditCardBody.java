/*
 * Immutable edit request holding a card id, a nickname and a default flag. Only the id has an
 * accessor; the other two values are stored as given.
 */
package uk.co.galvibex.wallet.models.body;

/**
 * Renames a saved card or makes it the default one.
 */
public class EditCreditCardBody {

    private final Integer cardId;
    private final String nickname;
    private final Boolean isDefault;

    public EditCreditCardBody(Integer cardId, String nickname, Boolean isDefault) {
        this.cardId = cardId;
        this.nickname = nickname;
        this.isDefault = isDefault;
    }

    public Integer cardId() {
        return cardId;
    }
}
