/*
 * Holds an immutable card id, card number and expiry month and year for UpgradeCardBody, and the
 * constructor rejects a null in any of them. The card id is a boxed Integer compared with equals,
 * so two bodies with id 5 are equal even when the Integer objects differ. hashCode folds the four
 * fields in the same order that equals compares them.
 */
package uk.co.galvibex.wallet.models.local;

public final class AutoValue_UpgradeCardBody extends UpgradeCardBody {

    private final Integer cardId;

    private final String cardNumber;

    private final String expiryMonth;

    private final String expiryYear;

    public AutoValue_UpgradeCardBody(
            final Integer cardId,
            final String cardNumber,
            final String expiryMonth,
            final String expiryYear) {
        // Checks run in parameter order, so a call with both cardId and expiryYear null reports
        // "Null cardId".
        if (cardId == null) {
            throw new NullPointerException("Null cardId");
        }
        this.cardId = cardId;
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
    }

    @Override
    public Integer cardId() {
        return cardId;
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
        if (o instanceof UpgradeCardBody) {
            UpgradeCardBody that = (UpgradeCardBody) o;
            return (this.cardId.equals(that.cardId()))
                    && (this.cardNumber.equals(that.cardNumber()))
                    && (this.expiryMonth.equals(that.expiryMonth()))
                    && (this.expiryYear.equals(that.expiryYear()));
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
        // For cardId 7, whose Integer hash is 7, the first round gives 1000003 ^ 7 = 1000004
        // before the next multiply. The multiplies wrap on int overflow.
        int h = 1;
        h *= 1000003;
        h ^= this.cardId.hashCode();
        h *= 1000003;
        h ^= this.cardNumber.hashCode();
        h *= 1000003;
        h ^= this.expiryMonth.hashCode();
        h *= 1000003;
        h ^= this.expiryYear.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "UpgradeCardBody{"
                + "cardId=" + cardId + ", "
                + "cardNumber=" + cardNumber + ", "
                + "expiryMonth=" + expiryMonth + ", "
                + "expiryYear=" + expiryYear
                + "}";
    }
}
