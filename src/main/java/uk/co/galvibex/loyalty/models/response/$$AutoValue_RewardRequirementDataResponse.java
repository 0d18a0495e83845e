/*
 * Holds the parameters of a reward requirement: a mandatory item identifier plus optional tag,
 * minimum and maximum choice counts, and minimum and maximum spend. Only itemId is checked at
 * construction. All five optional fields may be null, and equals and hashCode handle each null
 * case. A bound given as a null field and a bound given as a value are always distinct to equals.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_RewardRequirementDataResponse extends RewardRequirementDataResponse {

    private final Integer itemId;
    private final String tag;
    private final Integer minToChoose;
    private final Integer maxToChoose;
    private final Float minSpend;
    private final Float maxSpend;

    /**
     * The order of parameters differs from RewardActionDataResponse's: itemId comes first here and
     * minToChoose precedes maxToChoose. Callers building both types need care, since the Integer
     * parameters can be swapped without a compile error.
     */
    public $$AutoValue_RewardRequirementDataResponse(
            Integer itemId,
            @Nullable String tag,
            @Nullable Integer minToChoose,
            @Nullable Integer maxToChoose,
            @Nullable Float minSpend,
            @Nullable Float maxSpend) {
        // itemId is the one required value. A null here aborts construction before any field is
        // assigned.
        if (itemId == null) {
            throw new NullPointerException("Null itemId");
        }
        this.itemId = itemId;
        // No relation between the bounds is enforced. For example, minSpend 20.0f with maxSpend
        // 5.0f is stored as given.
        this.tag = tag;
        this.minToChoose = minToChoose;
        this.maxToChoose = maxToChoose;
        this.minSpend = minSpend;
        this.maxSpend = maxSpend;
    }

    @Override
    public Integer itemId() {
        return itemId;
    }

    @Nullable
    @Override
    public String tag() {
        return tag;
    }

    @Nullable
    @Override
    public Integer minToChoose() {
        return minToChoose;
    }

    @Nullable
    @Override
    public Integer maxToChoose() {
        return maxToChoose;
    }

    @Nullable
    @Override
    public Float minSpend() {
        return minSpend;
    }

    @Nullable
    @Override
    public Float maxSpend() {
        return maxSpend;
    }

    @Override
    public String toString() {
        return "RewardRequirementDataResponse{"
                + "itemId=" + itemId + ", "
                + "tag=" + tag + ", "
                + "minToChoose=" + minToChoose + ", "
                + "maxToChoose=" + maxToChoose + ", "
                + "minSpend=" + minSpend + ", "
                + "maxSpend=" + maxSpend
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RewardRequirementDataResponse) {
            RewardRequirementDataResponse that = (RewardRequirementDataResponse) o;
            // Each optional field must be null on both sides or equal on both sides. For example,
            // minSpend null vs 0.0f is unequal, and 0.0f vs -0.0f is also unequal under
            // Float.equals.
            return (this.itemId.equals(that.itemId()))
                    && (this.tag == null ? that.tag() == null : this.tag.equals(that.tag()))
                    && (this.minToChoose == null ? that.minToChoose() == null : this.minToChoose.equals(that.minToChoose()))
                    && (this.maxToChoose == null ? that.maxToChoose() == null : this.maxToChoose.equals(that.maxToChoose()))
                    && (this.minSpend == null ? that.minSpend() == null : this.minSpend.equals(that.minSpend()))
                    && (this.maxSpend == null ? that.maxSpend() == null : this.maxSpend.equals(that.maxSpend()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= itemId.hashCode();
        h$ *= 1000003;
        // A null optional field XORs in 0. Two objects differing only in which optional field is
        // null can therefore still collide in hash, though equals separates them.
        h$ ^= (tag == null) ? 0 : tag.hashCode();
        h$ *= 1000003;
        h$ ^= (minToChoose == null) ? 0 : minToChoose.hashCode();
        h$ *= 1000003;
        h$ ^= (maxToChoose == null) ? 0 : maxToChoose.hashCode();
        h$ *= 1000003;
        // Float fields hash by their bit pattern, matching the bit-level comparison Float.equals
        // uses.
        h$ ^= (minSpend == null) ? 0 : minSpend.hashCode();
        h$ *= 1000003;
        h$ ^= (maxSpend == null) ? 0 : maxSpend.hashCode();
        return h$;
    }

}
