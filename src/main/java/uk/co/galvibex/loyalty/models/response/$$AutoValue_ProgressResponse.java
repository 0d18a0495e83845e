/*
 * Describes progress toward something as an immutable value. currentProgress is mandatory, while
 * the target details (toProgress) and the level may be absent. equals and hashCode treat a null in
 * one of these optional fields as a value of its own.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

public abstract class $$AutoValue_ProgressResponse extends ProgressResponse {

    private final ProgressToResponse toProgress;
    private final Integer currentProgress;
    private final Integer level;

    /**
     * Only currentProgress is checked. Passing null for toProgress or level is allowed and is kept
     * as null.
     */
    public $$AutoValue_ProgressResponse(
            @Nullable ProgressToResponse toProgress,
            Integer currentProgress,
            @Nullable Integer level) {
        this.toProgress = toProgress;
        if (currentProgress == null) {
            throw new NullPointerException("Null currentProgress");
        }
        this.currentProgress = currentProgress;
        this.level = level;
    }

    @Nullable
    @Override
    public ProgressToResponse toProgress() {
        return toProgress;
    }

    @Override
    public Integer currentProgress() {
        return currentProgress;
    }

    @Nullable
    @Override
    public Integer level() {
        return level;
    }

    @Override
    public String toString() {
        return "ProgressResponse{"
                + "toProgress=" + toProgress + ", "
                + "currentProgress=" + currentProgress + ", "
                + "level=" + level
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ProgressResponse) {
            ProgressResponse that = (ProgressResponse) o;
            // The null-aware form makes two absent values equal, and an absent value unequal to
            // any present one. For example, level null vs level 0 is unequal.
            return (this.toProgress == null ? that.toProgress() == null : this.toProgress.equals(that.toProgress()))
                    && (this.currentProgress.equals(that.currentProgress()))
                    && (this.level == null ? that.level() == null : this.level.equals(that.level()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // A null field contributes 0 to the XOR. A null toProgress therefore hashes the same as
        // one whose own hashCode happens to be 0, but equals still tells them apart.
        h$ ^= (toProgress == null) ? 0 : toProgress.hashCode();
        h$ *= 1000003;
        h$ ^= currentProgress.hashCode();
        h$ *= 1000003;
        h$ ^= (level == null) ? 0 : level.hashCode();
        return h$;
    }

}
