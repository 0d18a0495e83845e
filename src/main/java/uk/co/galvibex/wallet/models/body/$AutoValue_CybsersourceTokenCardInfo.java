/*
 * Holds a card number, a card type and an expiration month and year as four required strings, each
 * rejected at construction if null. The accessors return the stored values. equals and hashCode
 * cover all four fields in the order cardNumber, cardType, cardExpirationMonth,
 * cardExpirationYear. Instances serve as the cardInfo of CybersourceTokenizeCardBody, whose equals
 * and hashCode call into these.
 */
package uk.co.galvibex.wallet.models.body;

public abstract class $AutoValue_CybsersourceTokenCardInfo extends CybsersourceTokenCardInfo {

    private final String cardNumber;
    private final String cardType;
    private final String cardExpirationMonth;
    private final String cardExpirationYear;

    /**
     * Checks run in parameter order, so the message names the first null argument. For example, it
     * reports "Null cardType" when both cardType and cardExpirationMonth are null.
     */
    public $AutoValue_CybsersourceTokenCardInfo(
            String cardNumber,
            String cardType,
            String cardExpirationMonth,
            String cardExpirationYear) {
        if (cardNumber == null) {
            throw new NullPointerException("Null cardNumber");
        }
        this.cardNumber = cardNumber;
        if (cardType == null) {
            throw new NullPointerException("Null cardType");
        }
        this.cardType = cardType;
        if (cardExpirationMonth == null) {
            throw new NullPointerException("Null cardExpirationMonth");
        }
        this.cardExpirationMonth = cardExpirationMonth;
        if (cardExpirationYear == null) {
            throw new NullPointerException("Null cardExpirationYear");
        }
        this.cardExpirationYear = cardExpirationYear;
    }

    @Override
    public String cardExpirationMonth() {
        return cardExpirationMonth;
    }

    @Override
    public String cardExpirationYear() {
        return cardExpirationYear;
    }

    @Override
    public String cardNumber() {
        return cardNumber;
    }

    @Override
    public String cardType() {
        return cardType;
    }

    @Override
    public String toString() {
        // Every field is printed exactly as stored, cardNumber included in full.
        return "CybsersourceTokenCardInfo{"
                + "cardNumber=" + cardNumber + ", "
                + "cardType=" + cardType + ", "
                + "cardExpirationMonth=" + cardExpirationMonth + ", "
                + "cardExpirationYear=" + cardExpirationYear
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The strings are compared exactly, with no normalisation, so a month stored as "01"
        // differs from one stored as "1".
        if (o instanceof CybsersourceTokenCardInfo) {
            CybsersourceTokenCardInfo that = (CybsersourceTokenCardInfo) o;
            return (this.cardNumber.equals(that.cardNumber()))
                    && (this.cardType.equals(that.cardType()))
                    && (this.cardExpirationMonth.equals(that.cardExpirationMonth()))
                    && (this.cardExpirationYear.equals(that.cardExpirationYear()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The scheme multiplies by 1000003 and then XORs each field's hash in cardNumber,
        // cardType, month, year order, with int overflow wrapping. Swapping the month and year
        // values generally changes the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= cardNumber.hashCode();
        h$ *= 1000003;
        h$ ^= cardType.hashCode();
        h$ *= 1000003;
        h$ ^= cardExpirationMonth.hashCode();
        h$ *= 1000003;
        h$ ^= cardExpirationYear.hashCode();
        return h$;
    }

}
