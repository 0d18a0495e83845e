/*
 * Holds a business identifier and name as an immutable value. The constructor rejects null for
 * either field, so the accessors, equals and hashCode can dereference both fields without null
 * checks.
 */
package uk.co.galvibex.loyalty.models.response;

public abstract class $$AutoValue_ChallengeBusinessResponse extends ChallengeBusinessResponse {

    private final Integer businessId;
    private final String businessName;

    public $$AutoValue_ChallengeBusinessResponse(
            Integer businessId,
            String businessName) {
        if (businessId == null) {
            throw new NullPointerException("Null businessId");
        }
        this.businessId = businessId;
        if (businessName == null) {
            throw new NullPointerException("Null businessName");
        }
        this.businessName = businessName;
    }

    @Override
    public Integer businessId() {
        return businessId;
    }

    @Override
    public String businessName() {
        return businessName;
    }

    @Override
    public String toString() {
        return "ChallengeBusinessResponse{"
                + "businessId=" + businessId + ", "
                + "businessName=" + businessName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The match is on the abstract parent type, so an instance compares equal to any
        // ChallengeBusinessResponse whose accessors return equal values.
        if (o instanceof ChallengeBusinessResponse) {
            ChallengeBusinessResponse that = (ChallengeBusinessResponse) o;
            return (this.businessId.equals(that.businessId()))
                    && (this.businessName.equals(that.businessName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash.
        // For example, businessId 5 gives 1000003 ^ 5 = 1000006 before the next multiply. Int
        // overflow wraps silently.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= businessId.hashCode();
        h$ *= 1000003;
        h$ ^= businessName.hashCode();
        return h$;
    }

}
