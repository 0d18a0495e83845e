/*
 * Immutable request body for the second Barclays add-card call, built from the
 * transactionReference of an AddCardBarclaysStartResponse.
 */
package uk.co.galvibex.wallet.models.body;

/**
 * Finishes a card added on the bank's page: the reference the start call returned.
 */
public class AddCardBarclayFinishBody {

    /**
     * Stored as given, with no check, so a null reference is kept as null.
     */
    private final String transactionReference;

    public AddCardBarclayFinishBody(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String transactionReference() {
        return transactionReference;
    }
}
