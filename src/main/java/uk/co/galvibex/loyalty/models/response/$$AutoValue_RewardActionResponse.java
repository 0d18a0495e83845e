/*
 * Pairs an action type string with its parameter object. Both are required, and equality and
 * hashing depend on both.
 */
package uk.co.galvibex.loyalty.models.response;

public abstract class $$AutoValue_RewardActionResponse extends RewardActionResponse {

    private final String actionType;
    private final RewardActionDataResponse actionData;

    public $$AutoValue_RewardActionResponse(
            String actionType,
            RewardActionDataResponse actionData) {
        // Both arguments are checked in order. A null actionType is reported even if actionData is
        // also null.
        if (actionType == null) {
            throw new NullPointerException("Null actionType");
        }
        this.actionType = actionType;
        if (actionData == null) {
            throw new NullPointerException("Null actionData");
        }
        this.actionData = actionData;
    }

    @Override
    public String actionType() {
        return actionType;
    }

    @Override
    public RewardActionDataResponse actionData() {
        return actionData;
    }

    @Override
    public String toString() {
        return "RewardActionResponse{"
                + "actionType=" + actionType + ", "
                + "actionData=" + actionData
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RewardActionResponse) {
            RewardActionResponse that = (RewardActionResponse) o;
            // actionData is compared through its own equals, so two actions match only if their
            // type strings match and their data objects are equal field by field.
            return (this.actionType.equals(that.actionType()))
                    && (this.actionData.equals(that.actionData()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The type hash is mixed in first and then multiplied again, so swapping which value sits
        // in which slot changes the result.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= actionType.hashCode();
        h$ *= 1000003;
        h$ ^= actionData.hashCode();
        return h$;
    }

}
