/*
 * Holds the nine values of a request body for adding a card and gives them value semantics. The
 * constructor rejects null for every field except cybersourceToken and cybersourceStagingToken.
 * The accessors carry Gson @SerializedName keys: first6Digits, last4Digits, nickname, default and
 * save. The expiry and token accessors keep their own names. equals and hashCode visit the fields
 * in the same order and both treat the two tokens as nullable, so two bodies that are equal under
 * equals always share a hash code.
 */
package uk.co.galvibex.wallet.models.body;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_AddCreditCardBody extends AddCreditCardBody {

    private final String firstSixDigits;
    private final String lastFourDigits;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cardName;
    private final String cybersourceToken;
    private final String cybersourceStagingToken;
    private final Boolean isDefault;
    private final Boolean isSavedForLater;

    /**
     * Each required argument is checked in parameter order, and a NullPointerException names the
     * first null one. The two token arguments are stored as given, null included. Because of these
     * checks, the later methods can call methods on the required fields without null guards.
     */
    public $$AutoValue_AddCreditCardBody(
            String firstSixDigits,
            String lastFourDigits,
            String expiryMonth,
            String expiryYear,
            String cardName,
            @Nullable String cybersourceToken,
            @Nullable String cybersourceStagingToken,
            Boolean isDefault,
            Boolean isSavedForLater) {
        if (firstSixDigits == null) {
            throw new NullPointerException("Null firstSixDigits");
        }
        this.firstSixDigits = firstSixDigits;
        if (lastFourDigits == null) {
            throw new NullPointerException("Null lastFourDigits");
        }
        this.lastFourDigits = lastFourDigits;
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
        this.cybersourceToken = cybersourceToken;
        this.cybersourceStagingToken = cybersourceStagingToken;
        if (isDefault == null) {
            throw new NullPointerException("Null isDefault");
        }
        this.isDefault = isDefault;
        if (isSavedForLater == null) {
            throw new NullPointerException("Null isSavedForLater");
        }
        this.isSavedForLater = isSavedForLater;
    }

    @SerializedName("first6Digits")
    @Override
    public String firstSixDigits() {
        return firstSixDigits;
    }

    @SerializedName("last4Digits")
    @Override
    public String lastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public String expiryMonth() {
        return expiryMonth;
    }

    @Override
    public String expiryYear() {
        return expiryYear;
    }

    @SerializedName("nickname")
    @Override
    public String cardName() {
        return cardName;
    }

    /**
     * Only the two token accessors may return null, so callers must check them before use.
     */
    @Nullable
    @Override
    public String cybersourceToken() {
        return cybersourceToken;
    }

    @Nullable
    @Override
    public String cybersourceStagingToken() {
        return cybersourceStagingToken;
    }

    @SerializedName("default")
    @Override
    public Boolean isDefault() {
        return isDefault;
    }

    @SerializedName("save")
    @Override
    public Boolean isSavedForLater() {
        return isSavedForLater;
    }

    @Override
    public String toString() {
        // Fields are listed by their Java names, not their JSON keys, and a null token prints as
        // "null".
        return "AddCreditCardBody{"
                + "firstSixDigits=" + firstSixDigits + ", "
                + "lastFourDigits=" + lastFourDigits + ", "
                + "expiryMonth=" + expiryMonth + ", "
                + "expiryYear=" + expiryYear + ", "
                + "cardName=" + cardName + ", "
                + "cybersourceToken=" + cybersourceToken + ", "
                + "cybersourceStagingToken=" + cybersourceStagingToken + ", "
                + "isDefault=" + isDefault + ", "
                + "isSavedForLater=" + isSavedForLater
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison goes through the accessors of the abstract AddCreditCardBody type, so an
        // instance of any other subclass holding the same values also counts as equal.
        if (o instanceof AddCreditCardBody) {
            AddCreditCardBody that = (AddCreditCardBody) o;
            // Required fields are compared with equals directly, since the constructor guarantees
            // they are non-null. The tokens use a null-aware check in which two nulls match.
            return (this.firstSixDigits.equals(that.firstSixDigits()))
                    && (this.lastFourDigits.equals(that.lastFourDigits()))
                    && (this.expiryMonth.equals(that.expiryMonth()))
                    && (this.expiryYear.equals(that.expiryYear()))
                    && (this.cardName.equals(that.cardName()))
                    && ((this.cybersourceToken == null) ? (that.cybersourceToken() == null) : this.cybersourceToken.equals(that.cybersourceToken()))
                    && ((this.cybersourceStagingToken == null) ? (that.cybersourceStagingToken() == null) : this.cybersourceStagingToken.equals(that.cybersourceStagingToken()))
                    && (this.isDefault.equals(that.isDefault()))
                    && (this.isSavedForLater.equals(that.isSavedForLater()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field, the running value is multiplied by 1000003 and then XORed with the
        // field's hash, with int overflow wrapping silently. A null token contributes 0. Field
        // order matters: swapping the values of expiryMonth and expiryYear generally changes the
        // result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= firstSixDigits.hashCode();
        h$ *= 1000003;
        h$ ^= lastFourDigits.hashCode();
        h$ *= 1000003;
        h$ ^= expiryMonth.hashCode();
        h$ *= 1000003;
        h$ ^= expiryYear.hashCode();
        h$ *= 1000003;
        h$ ^= cardName.hashCode();
        h$ *= 1000003;
        h$ ^= (cybersourceToken == null) ? 0 : cybersourceToken.hashCode();
        h$ *= 1000003;
        h$ ^= (cybersourceStagingToken == null) ? 0 : cybersourceStagingToken.hashCode();
        h$ *= 1000003;
        h$ ^= isDefault.hashCode();
        h$ *= 1000003;
        h$ ^= isSavedForLater.hashCode();
        return h$;
    }

}
