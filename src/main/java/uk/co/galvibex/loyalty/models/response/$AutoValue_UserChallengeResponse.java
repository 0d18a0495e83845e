/*
 * Holds a user's challenge together with optional progress, level and stamps as an immutable value
 * with field-based equality. The constructor rejects a null challenge, so challenge() never
 * returns null, while the other three accessors may.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_UserChallengeResponse extends UserChallengeResponse {

  private final ChallengeResponse challenge;
  private final ProgressResponse progress;
  private final Integer level;
  private final Integer stamps;

  public $AutoValue_UserChallengeResponse(
      ChallengeResponse challenge,
      @Nullable ProgressResponse progress,
      @Nullable Integer level,
      @Nullable Integer stamps) {
    if (challenge == null) {
      throw new NullPointerException("Null challenge");
    }
    this.challenge = challenge;
    this.progress = progress;
    this.level = level;
    this.stamps = stamps;
  }

  @Override
  public ChallengeResponse challenge() {
    return challenge;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any UserChallengeResponse and compares through its accessors. An instance
    // of another subclass with the same four values is therefore equal to this one.
    if (o instanceof UserChallengeResponse) {
      UserChallengeResponse that = (UserChallengeResponse) o;
      return this.challenge.equals(that.challenge())
          && (this.progress == null ? that.progress() == null : this.progress.equals(that.progress()))
          && (this.level == null ? that.level() == null : this.level.equals(that.level()))
          && (this.stamps == null ? that.stamps() == null : this.stamps.equals(that.stamps()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each field in declaration order it is multiplied by 1000003
    // and the field's hash is XORed in, with null counting as 0. Objects that are equal under
    // equals() therefore get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= challenge.hashCode();
    h$ *= 1000003;
    h$ ^= (progress == null) ? 0 : progress.hashCode();
    h$ *= 1000003;
    h$ ^= (level == null) ? 0 : level.hashCode();
    h$ *= 1000003;
    h$ ^= (stamps == null) ? 0 : stamps.hashCode();
    return h$;
  }

  @Override
  @Nullable
  public Integer level() {
    return level;
  }

  @Override
  @Nullable
  public ProgressResponse progress() {
    return progress;
  }

  @Override
  @Nullable
  public Integer stamps() {
    return stamps;
  }

  /**
   * Prints all four fields, and a null field shows as "null".
   */
  @Override
  public String toString() {
    return "UserChallengeResponse{"
        + "challenge=" + challenge + ", "
        + "progress=" + progress + ", "
        + "level=" + level + ", "
        + "stamps=" + stamps
        + "}";
  }
}
