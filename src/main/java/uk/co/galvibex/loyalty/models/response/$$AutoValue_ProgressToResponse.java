/*
 * Carries the conditions that count toward progress: an optional minimum spend plus three required
 * lists of tags, locations and portions. The constructor keeps the list references exactly as
 * passed. If a caller later changes a list, this object's toString, equals and hashCode change
 * with it. Empty lists are accepted, since only null is rejected.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class $$AutoValue_ProgressToResponse extends ProgressToResponse {

    private final Integer minimumSpend;
    private final List<String> tags;
    private final List<Integer> locations;
    private final List<Integer> portions;

    /**
     * minimumSpend may be null, but each list must be non-null, though it may be empty.
     */
    public $$AutoValue_ProgressToResponse(
            @Nullable Integer minimumSpend,
            List<String> tags,
            List<Integer> locations,
            List<Integer> portions) {
        this.minimumSpend = minimumSpend;
        if (tags == null) {
            throw new NullPointerException("Null tags");
        }
        // The reference is stored without copying. A list mutated after construction, for example
        // while the object is a HashMap key, alters hashCode and can make the entry unreachable.
        this.tags = tags;
        if (locations == null) {
            throw new NullPointerException("Null locations");
        }
        this.locations = locations;
        if (portions == null) {
            throw new NullPointerException("Null portions");
        }
        this.portions = portions;
    }

    @Nullable
    @Override
    public Integer minimumSpend() {
        return minimumSpend;
    }

    @Override
    public List<String> tags() {
        return tags;
    }

    @Override
    public List<Integer> locations() {
        return locations;
    }

    @Override
    public List<Integer> portions() {
        return portions;
    }

    @Override
    public String toString() {
        return "ProgressToResponse{"
                + "minimumSpend=" + minimumSpend + ", "
                + "tags=" + tags + ", "
                + "locations=" + locations + ", "
                + "portions=" + portions
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ProgressToResponse) {
            ProgressToResponse that = (ProgressToResponse) o;
            // List equality is order-sensitive and element-wise. For example, tags [a, b] and [b,
            // a] make two otherwise identical objects unequal.
            return (this.minimumSpend == null ? that.minimumSpend() == null : this.minimumSpend.equals(that.minimumSpend()))
                    && (this.tags.equals(that.tags()))
                    && (this.locations.equals(that.locations()))
                    && (this.portions.equals(that.portions()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (minimumSpend == null) ? 0 : minimumSpend.hashCode();
        h$ *= 1000003;
        // The List hashCode contract folds in every element in order, so hashing costs time in
        // proportion to the list lengths.
        h$ ^= tags.hashCode();
        h$ *= 1000003;
        h$ ^= locations.hashCode();
        h$ *= 1000003;
        h$ ^= portions.hashCode();
        return h$;
    }

}
