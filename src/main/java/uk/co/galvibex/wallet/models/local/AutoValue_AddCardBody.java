/*
 * Holds an immutable set of card-entry values (number, expiry month and year, name, two Boolean
 * choices) together with an Android Activity, and implements the accessors that AddCardBody
 * declares. The constructor is the only place the fields are set, and it rejects a null in each
 * argument in parameter order. equals, hashCode and toString all read the same seven fields, so
 * two instances that compare equal also hash alike.
 */
package uk.co.galvibex.wallet.models.local;

import android.app.Activity;

public final class AutoValue_AddCardBody extends AddCardBody {

    private final String cardNumber;

    private final String expiryMonth;

    private final String expiryYear;

    private final String cardName;

    private final Boolean saveCard;

    private final Boolean isDefault;

    /**
     * Takes part in equals and hashCode like the other fields, so two bodies with identical card
     * values but different Activity instances are unequal unless that Activity's own equals says
     * otherwise.
     */
    private final Activity activity;

    public AutoValue_AddCardBody(
            final String cardNumber,
            final String expiryMonth,
            final String expiryYear,
            final String cardName,
            final Boolean saveCard,
            final Boolean isDefault,
            final Activity activity) {
        // Every argument is mandatory. Each check runs before its assignment, so a null expiryYear
        // throws "Null expiryYear" after cardNumber and expiryMonth were already stored on an
        // object that is never returned.
        if (cardNumber == null) {
            throw new NullPointerException("Null cardNumber");
        }
        this.cardNumber = cardNumber;
        if (expiryMonth == null) {
            throw new NullPointerException("Null expiryMonth");
        }
        this.expiryMonth = expiryMonth;
        if (expiryYear == null) {
            throw new NullPointerException("Null expiryYear");
        }
        this.expiryYear = expiryYear;
        if (cardName == null) {
            throw new NullPointerException("Null cardName");
        }
        this.cardName = cardName;
        if (saveCard == null) {
            throw new NullPointerException("Null saveCard");
        }
        this.saveCard = saveCard;
        if (isDefault == null) {
            throw new NullPointerException("Null isDefault");
        }
        this.isDefault = isDefault;
        if (activity == null) {
            throw new NullPointerException("Null activity");
        }
        this.activity = activity;
    }

    @Override
    public Activity activity() {
        return activity;
    }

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
        // Accepts any AddCardBody, not only this class, and reads the other side through its
        // accessors. The fields here are never null, so calling equals on them cannot throw, and
        // an accessor on the other side that returned null would just make the result false.
        if (o instanceof AddCardBody) {
            AddCardBody that = (AddCardBody) o;
            return (this.cardNumber.equals(that.cardNumber()))
                    && (this.expiryMonth.equals(that.expiryMonth()))
                    && (this.expiryYear.equals(that.expiryYear()))
                    && (this.cardName.equals(that.cardName()))
                    && (this.saveCard.equals(that.saveCard()))
                    && (this.isDefault.equals(that.isDefault()))
                    && (this.activity.equals(that.activity()));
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
    public int hashCode() {
        // Folds the fields in declaration order: multiply the running value by 1000003, then XOR
        // in the next field's hash, with int overflow wrapping. The first round gives 1000003 ^
        // cardNumber.hashCode(). Reordering these rounds changes every hash even though equals
        // does not depend on order.
        int h = 1;
        h *= 1000003;
        h ^= this.cardNumber.hashCode();
        h *= 1000003;
        h ^= this.expiryMonth.hashCode();
        h *= 1000003;
        h ^= this.expiryYear.hashCode();
        h *= 1000003;
        h ^= this.cardName.hashCode();
        h *= 1000003;
        h ^= this.saveCard.hashCode();
        h *= 1000003;
        h ^= this.isDefault.hashCode();
        h *= 1000003;
        h ^= this.activity.hashCode();
        return h;
    }

    @Override
    public Boolean isDefault() {
        return isDefault;
    }

    @Override
    public Boolean saveCard() {
        return saveCard;
    }

    @Override
    public String toString() {
        return "AddCardBody{"
                + "cardNumber=" + cardNumber + ", "
                + "expiryMonth=" + expiryMonth + ", "
                + "expiryYear=" + expiryYear + ", "
                + "cardName=" + cardName + ", "
                + "saveCard=" + saveCard + ", "
                + "isDefault=" + isDefault + ", "
                + "activity=" + activity
                + "}";
    }
}
