/*
 * Form input from the add-card screen: the raw typed card number, expiry, name, save choice and
 * the Activity. CreditCardTokenizationModel.create turns it into the tokenisation model.
 */
package uk.co.galvibex.wallet.models.local;

import android.app.Activity;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields.
 */
public abstract class AddCardBody {

    public abstract String cardNumber();

    public abstract String expiryMonth();

    public abstract String expiryYear();

    public abstract String cardName();

    public abstract Boolean saveCard();

    public abstract Boolean isDefault();

    /**
     * The screen's Activity travels with the body and is copied into the tokenisation model, so
     * both hold a reference to it.
     */
    public abstract Activity activity();

    /**
     * A card added from the add-card screen never becomes the default card by itself.
     */
    public static AddCardBody create(String cardNumber, String expiryMonth, String expiryYear, String cardName,
                                     Boolean saveCard, Activity activity) {
        return new AutoValue_AddCardBody(cardNumber, expiryMonth, expiryYear, cardName, saveCard, false, activity);
    }
}
