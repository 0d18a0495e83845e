/*
 * Working copy of a card for tokenisation. Both factories strip every non-digit from the typed
 * number, derive the first six and last four digits from the result, and take the holder name from
 * the user's profile. The upgrade factory leaves card name, both flags and the activity null.
 */
package uk.co.galvibex.wallet.models.local;

import uk.co.galvibex.core.user.models.User;
import android.app.Activity;
import androidx.annotation.Nullable;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields.
 */
public abstract class CreditCardTokenizationModel {

    public abstract String holderName();

    @Nullable
    public abstract String cardName();

    public abstract String expiryMonth();

    public abstract String expiryYear();

    public abstract String cardNumber();

    public abstract String first6Digits();

    public abstract String last4Digits();

    @Nullable
    public abstract Boolean isDefault();

    @Nullable
    public abstract Boolean saveCard();

    @Nullable
    public abstract Activity activity();

    /**
     * Removes spaces, dashes and every other non-digit. For example, "1234-5678 9012 3456" becomes
     * "1234567890123456". A null number throws.
     */
    private static String digitsOnly(String cardNumber) {
        return cardNumber.replaceAll("[^0-9]", "");
    }

    public static CreditCardTokenizationModel create(User user, AddCardBody body) {
        String number = digitsOnly(body.cardNumber());
        // The stripped number needs at least six digits, or substring throws
        // StringIndexOutOfBoundsException. With fewer than ten digits the first six and last four
        // overlap; for "1234567890123456" they are "123456" and "3456".
        return new AutoValue_CreditCardTokenizationModel(user.getProfile().getName(), body.cardName(), body.expiryMonth(),
                body.expiryYear(), number, number.substring(0, 6), number.substring(number.length() - 4),
                body.isDefault(), body.saveCard(), body.activity());
    }

    public static CreditCardTokenizationModel create(User user, UpgradeCardBody body) {
        String number = digitsOnly(body.cardNumber());
        // The same digit rules apply here. The card name and flags are null, which
        // AddCreditCardBody.create would turn into "" and false.
        return new AutoValue_CreditCardTokenizationModel(user.getProfile().getName(), null, body.expiryMonth(),
                body.expiryYear(), number, number.substring(0, 6), number.substring(number.length() - 4),
                null, null, null);
    }
}
