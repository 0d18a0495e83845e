/*
 * Holds an immutable record of card details: holder name, expiry month and year, full number, and
 * the first six and last four digits, plus an optional card name, two optional Boolean flags and
 * an optional Android Activity. Six values are required and checked in the constructor, and the
 * other four may be null and are stored as given. The digit fields are passed in separately, and
 * nothing here derives them from cardNumber. equals and hashCode treat a null optional field as a
 * distinct value, so the two stay consistent whether or not the optional fields are set.
 */
package uk.co.galvibex.wallet.models.local;

import android.app.Activity;

import androidx.annotation.Nullable;

public final class AutoValue_CreditCardTokenizationModel extends CreditCardTokenizationModel {

    private final String holderName;

    private final String cardName;

    private final String expiryMonth;

    private final String expiryYear;

    private final String cardNumber;

    private final String first6Digits;

    private final String last4Digits;

    /**
     * isDefault and saveCard are boxed Booleans so they can be left null. Unboxing a null one into
     * a boolean throws NullPointerException.
     */
    private final Boolean isDefault;

    private final Boolean saveCard;

    private final Activity activity;

    public AutoValue_CreditCardTokenizationModel(
            final String holderName,
            @Nullable final String cardName,
            final String expiryMonth,
            final String expiryYear,
            final String cardNumber,
            final String first6Digits,
            final String last4Digits,
            @Nullable final Boolean isDefault,
            @Nullable final Boolean saveCard,
            @Nullable final Activity activity) {
        // Required and optional arguments are interleaved. A null holderName, expiryMonth,
        // expiryYear, cardNumber, first6Digits or last4Digits throws before the object is
        // returned, while cardName, isDefault, saveCard and activity are assigned without checks.
        if (holderName == null) {
            throw new NullPointerException("Null holderName");
        }
        this.holderName = holderName;
        this.cardName = cardName;
        if (expiryMonth == null) {
            throw new NullPointerException("Null expiryMonth");
        }
        this.expiryMonth = expiryMonth;
        if (expiryYear == null) {
            throw new NullPointerException("Null expiryYear");
        }
        this.expiryYear = expiryYear;
        if (cardNumber == null) {
            throw new NullPointerException("Null cardNumber");
        }
        this.cardNumber = cardNumber;
        if (first6Digits == null) {
            throw new NullPointerException("Null first6Digits");
        }
        this.first6Digits = first6Digits;
        if (last4Digits == null) {
            throw new NullPointerException("Null last4Digits");
        }
        this.last4Digits = last4Digits;
        this.isDefault = isDefault;
        this.saveCard = saveCard;
        this.activity = activity;
    }

    /**
     * Returns null when the model was built without an Activity.
     */
    @Nullable
    @Override
    public Activity activity() {
        return activity;
    }

    @Nullable
    @Override
    public String cardName() {
        return cardName;
    }

    @Override
    public String cardNumber() {
        return cardNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CreditCardTokenizationModel) {
            CreditCardTokenizationModel that = (CreditCardTokenizationModel) o;
            // Optional fields use a null-safe comparison: when this side is null the other must
            // also be null, otherwise String or Boolean equals decides. So a model with isDefault
            // null never equals one with isDefault false.
            return (this.holderName.equals(that.holderName()))
                    && ((this.cardName == null) ? (that.cardName() == null) : this.cardName.equals(that.cardName()))
                    && (this.expiryMonth.equals(that.expiryMonth()))
                    && (this.expiryYear.equals(that.expiryYear()))
                    && (this.cardNumber.equals(that.cardNumber()))
                    && (this.first6Digits.equals(that.first6Digits()))
                    && (this.last4Digits.equals(that.last4Digits()))
                    && ((this.isDefault == null) ? (that.isDefault() == null) : this.isDefault.equals(that.isDefault()))
                    && ((this.saveCard == null) ? (that.saveCard() == null) : this.saveCard.equals(that.saveCard()))
                    && ((this.activity == null) ? (that.activity() == null) : this.activity.equals(that.activity()));
        }
        return false;
    }

    @Override
    public String expiryMonth() {
        return expiryMonth;
    }

    @Override
    public String expiryYear() {
        return expiryYear;
    }

    @Override
    public String first6Digits() {
        return first6Digits;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.holderName.hashCode();
        h *= 1000003;
        // A null optional field contributes 0 to the XOR but still gets its multiply step, so
        // every field keeps its fixed position in the chain and equal models hash alike.
        h ^= (cardName == null) ? 0 : this.cardName.hashCode();
        h *= 1000003;
        h ^= this.expiryMonth.hashCode();
        h *= 1000003;
        h ^= this.expiryYear.hashCode();
        h *= 1000003;
        h ^= this.cardNumber.hashCode();
        h *= 1000003;
        h ^= this.first6Digits.hashCode();
        h *= 1000003;
        h ^= this.last4Digits.hashCode();
        h *= 1000003;
        h ^= (isDefault == null) ? 0 : this.isDefault.hashCode();
        h *= 1000003;
        h ^= (saveCard == null) ? 0 : this.saveCard.hashCode();
        h *= 1000003;
        h ^= (activity == null) ? 0 : this.activity.hashCode();
        return h;
    }

    @Override
    public String holderName() {
        return holderName;
    }

    @Nullable
    @Override
    public Boolean isDefault() {
        return isDefault;
    }

    @Override
    public String last4Digits() {
        return last4Digits;
    }

    @Nullable
    @Override
    public Boolean saveCard() {
        return saveCard;
    }

    @Override
    public String toString() {
        return "CreditCardTokenizationModel{"
                + "holderName=" + holderName + ", "
                + "cardName=" + cardName + ", "
                + "expiryMonth=" + expiryMonth + ", "
                + "expiryYear=" + expiryYear + ", "
                + "cardNumber=" + cardNumber + ", "
                + "first6Digits=" + first6Digits + ", "
                + "last4Digits=" + last4Digits + ", "
                + "isDefault=" + isDefault + ", "
                + "saveCard=" + saveCard + ", "
                + "activity=" + activity
                + "}";
    }
}
