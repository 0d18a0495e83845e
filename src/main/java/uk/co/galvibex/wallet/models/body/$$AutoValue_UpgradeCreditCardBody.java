/*
 * Holds a card id, two optional tokens and an expiry month and year as an immutable value. The
 * constructor rejects null for cardId, expiryMonth and expiryYear. equals and hashCode walk the
 * five fields in declaration order and handle the two tokens null-safely, so equal instances
 * always produce equal hash codes.
 */
package uk.co.galvibex.wallet.models.body;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_UpgradeCreditCardBody extends UpgradeCreditCardBody {

    private final Integer cardId;
    private final String cybersourceToken;
    private final String cybersourceStagingToken;
    private final String expiryMonth;
    private final String expiryYear;

    /**
     * Null checks run in field order, so a call with both cardId and expiryMonth null reports
     * "Null cardId". Either token argument may be null and is stored unchanged.
     */
    public $$AutoValue_UpgradeCreditCardBody(
            Integer cardId,
            @Nullable String cybersourceToken,
            @Nullable String cybersourceStagingToken,
            String expiryMonth,
            String expiryYear) {
        if (cardId == null) {
            throw new NullPointerException("Null cardId");
        }
        this.cardId = cardId;
        this.cybersourceToken = cybersourceToken;
        this.cybersourceStagingToken = cybersourceStagingToken;
        if (expiryMonth == null) {
            throw new NullPointerException("Null expiryMonth");
        }
        this.expiryMonth = expiryMonth;
        if (expiryYear == null) {
            throw new NullPointerException("Null expiryYear");
        }
        this.expiryYear = expiryYear;
    }

    @Override
    public Integer cardId() {
        return cardId;
    }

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

    @Override
    public String expiryMonth() {
        return expiryMonth;
    }

    @Override
    public String expiryYear() {
        return expiryYear;
    }

    @Override
    public String toString() {
        // Prints the fields by their Java names, and a null token appears as "null".
        return "UpgradeCreditCardBody{"
                + "cardId=" + cardId + ", "
                + "cybersourceToken=" + cybersourceToken + ", "
                + "cybersourceStagingToken=" + cybersourceStagingToken + ", "
                + "expiryMonth=" + expiryMonth + ", "
                + "expiryYear=" + expiryYear
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UpgradeCreditCardBody) {
            UpgradeCreditCardBody that = (UpgradeCreditCardBody) o;
            // cardId is compared with Integer.equals, which compares boxed numeric values rather
            // than identity, so two separately boxed ids of the same value match. Tokens match
            // when both are null or when their strings are equal.
            return (this.cardId.equals(that.cardId()))
                    && ((this.cybersourceToken == null) ? (that.cybersourceToken() == null) : this.cybersourceToken.equals(that.cybersourceToken()))
                    && ((this.cybersourceStagingToken == null) ? (that.cybersourceStagingToken() == null) : this.cybersourceStagingToken.equals(that.cybersourceStagingToken()))
                    && (this.expiryMonth.equals(that.expiryMonth()))
                    && (this.expiryYear.equals(that.expiryYear()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme over the five fields in declaration
        // order, with int overflow wrapping. A null token contributes 0, mirroring the null-aware
        // token check in equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= cardId.hashCode();
        h$ *= 1000003;
        h$ ^= (cybersourceToken == null) ? 0 : cybersourceToken.hashCode();
        h$ *= 1000003;
        h$ ^= (cybersourceStagingToken == null) ? 0 : cybersourceStagingToken.hashCode();
        h$ *= 1000003;
        h$ ^= expiryMonth.hashCode();
        h$ *= 1000003;
        h$ ^= expiryYear.hashCode();
        return h$;
    }

}
