/*
 * Pairs a requirement type string with its parameter object. Both must be present, and equality
 * requires both to match, with the data compared by its own field-wise equals.
 */
package uk.co.galvibex.loyalty.models.response;

public abstract class $$AutoValue_RewardRequirementResponse extends RewardRequirementResponse {

    private final String requirementType;
    private final RewardRequirementDataResponse requirementData;

    public $$AutoValue_RewardRequirementResponse(
            String requirementType,
            RewardRequirementDataResponse requirementData) {
        // requirementType is validated before requirementData, so when both are null the exception
        // names requirementType.
        if (requirementType == null) {
            throw new NullPointerException("Null requirementType");
        }
        this.requirementType = requirementType;
        if (requirementData == null) {
            throw new NullPointerException("Null requirementData");
        }
        this.requirementData = requirementData;
    }

    @Override
    public String requirementType() {
        return requirementType;
    }

    @Override
    public RewardRequirementDataResponse requirementData() {
        return requirementData;
    }

    @Override
    public String toString() {
        return "RewardRequirementResponse{"
                + "requirementType=" + requirementType + ", "
                + "requirementData=" + requirementData
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RewardRequirementResponse) {
            RewardRequirementResponse that = (RewardRequirementResponse) o;
            // The string comparison runs first and short-circuits. The nested data, which may hold
            // several nullable fields, is compared only when the types already agree.
            return (this.requirementType.equals(that.requirementType()))
                    && (this.requirementData.equals(that.requirementData()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same seed-1, multiply-by-1000003, XOR mixing as the nested data object. The
        // nested object's full hash is folded in as a single value.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= requirementType.hashCode();
        h$ *= 1000003;
        h$ ^= requirementData.hashCode();
        return h$;
    }

}
