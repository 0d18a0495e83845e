/*
 * Pairs a keyId string with a CybsersourceTokenCardInfo as an immutable value, rejecting null for
 * either at construction. equals compares both fields through the abstract type's accessors and
 * delegates the card comparison to CybsersourceTokenCardInfo.equals. hashCode combines the two
 * fields' hashes in the same order.
 */
package uk.co.galvibex.wallet.models.body;

public abstract class $AutoValue_CybersourceTokenizeCardBody extends CybersourceTokenizeCardBody {

    private final String keyId;
    private final CybsersourceTokenCardInfo cardInfo;

    public $AutoValue_CybersourceTokenizeCardBody(
            String keyId,
            CybsersourceTokenCardInfo cardInfo) {
        if (keyId == null) {
            throw new NullPointerException("Null keyId");
        }
        this.keyId = keyId;
        if (cardInfo == null) {
            throw new NullPointerException("Null cardInfo");
        }
        this.cardInfo = cardInfo;
    }

    @Override
    public String keyId() {
        return keyId;
    }

    @Override
    public CybsersourceTokenCardInfo cardInfo() {
        return cardInfo;
    }

    @Override
    public String toString() {
        return "CybersourceTokenizeCardBody{"
                + "keyId=" + keyId + ", "
                + "cardInfo=" + cardInfo
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CybersourceTokenizeCardBody) {
            CybersourceTokenizeCardBody that = (CybersourceTokenizeCardBody) o;
            // Both fields are non-null by construction, so these calls cannot fail on this side. A
            // null accessor result from the other object simply yields false.
            return (this.keyId.equals(that.keyId()))
                    && (this.cardInfo.equals(that.cardInfo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With field hashes a and b, the result is (((1 * 1000003) ^ a) * 1000003) ^ b, computed
        // in 32-bit int arithmetic where overflow wraps. Changing cardInfo's own hashCode
        // therefore changes this value.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= keyId.hashCode();
        h$ *= 1000003;
        h$ ^= cardInfo.hashCode();
        return h$;
    }

}
