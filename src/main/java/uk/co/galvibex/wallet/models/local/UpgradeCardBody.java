/*
 * User input for upgrading a saved card: its id plus the newly typed number and expiry, which
 * CreditCardTokenizationModel.create uses for tokenisation. Values are stored as given.
 */
package uk.co.galvibex.wallet.models.local;


/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields.
 */
public abstract class UpgradeCardBody {

    public abstract Integer cardId();

    public abstract String cardNumber();

    public abstract String expiryMonth();

    public abstract String expiryYear();

    public static UpgradeCardBody create(Integer cardId, String cardNumber, String expiryMonth, String expiryYear) {
        return new AutoValue_UpgradeCardBody(cardId, cardNumber, expiryMonth, expiryYear);
    }
}
