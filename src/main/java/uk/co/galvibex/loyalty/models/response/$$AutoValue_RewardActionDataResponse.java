/*
 * Holds the parameters of a reward action. The percentage and the item identifier are mandatory,
 * while the tag and the minimum and maximum number to choose are optional. equals and hashCode
 * compare optional fields null-aware and compare the Float percentage by the rules of
 * Float.equals.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_RewardActionDataResponse extends RewardActionDataResponse {

    private final String tag;
    private final Float percentage;
    private final Integer maxToChoose;
    private final Integer minToChoose;
    private final Integer itemId;

    /**
     * The constructor checks percentage and itemId for null. It does not check that minToChoose is
     * at most maxToChoose, or the range of percentage.
     */
    public $$AutoValue_RewardActionDataResponse(
            @Nullable String tag,
            Float percentage,
            @Nullable Integer maxToChoose,
            @Nullable Integer minToChoose,
            Integer itemId) {
        this.tag = tag;
        if (percentage == null) {
            throw new NullPointerException("Null percentage");
        }
        // percentage is stored as a boxed Float exactly as given. A value such as 12.5f stays
        // 12.5f, with no rounding or scaling.
        this.percentage = percentage;
        this.maxToChoose = maxToChoose;
        this.minToChoose = minToChoose;
        if (itemId == null) {
            throw new NullPointerException("Null itemId");
        }
        this.itemId = itemId;
    }

    @Nullable
    @Override
    public String tag() {
        return tag;
    }

    @Override
    public Float percentage() {
        return percentage;
    }

    @Nullable
    @Override
    public Integer maxToChoose() {
        return maxToChoose;
    }

    @Nullable
    @Override
    public Integer minToChoose() {
        return minToChoose;
    }

    @Override
    public Integer itemId() {
        return itemId;
    }

    @Override
    public String toString() {
        return "RewardActionDataResponse{"
                + "tag=" + tag + ", "
                + "percentage=" + percentage + ", "
                + "maxToChoose=" + maxToChoose + ", "
                + "minToChoose=" + minToChoose + ", "
                + "itemId=" + itemId
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RewardActionDataResponse) {
            RewardActionDataResponse that = (RewardActionDataResponse) o;
            // percentage uses Float.equals, which compares bit patterns. So 0.0f and -0.0f are
            // unequal, while NaN equals NaN, unlike the == operator on floats.
            return (this.tag == null ? that.tag() == null : this.tag.equals(that.tag()))
                    && (this.percentage.equals(that.percentage()))
                    && (this.maxToChoose == null ? that.maxToChoose() == null : this.maxToChoose.equals(that.maxToChoose()))
                    && (this.minToChoose == null ? that.minToChoose() == null : this.minToChoose.equals(that.minToChoose()))
                    && (this.itemId.equals(that.itemId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (tag == null) ? 0 : tag.hashCode();
        h$ *= 1000003;
        // Float.hashCode derives from the same bit pattern as Float.equals, which keeps hashing
        // consistent with equality for -0.0f and NaN.
        h$ ^= percentage.hashCode();
        h$ *= 1000003;
        h$ ^= (maxToChoose == null) ? 0 : maxToChoose.hashCode();
        h$ *= 1000003;
        h$ ^= (minToChoose == null) ? 0 : minToChoose.hashCode();
        h$ *= 1000003;
        h$ ^= itemId.hashCode();
        return h$;
    }

}
