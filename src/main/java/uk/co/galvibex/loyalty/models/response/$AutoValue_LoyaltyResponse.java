/*
 * Holds a list of user challenges and a list of user rewards in final fields, rejecting null for
 * either at construction. Equality, hashing and text form are all based on both lists.
 */
package uk.co.galvibex.loyalty.models.response;

import java.util.List;

public abstract class $AutoValue_LoyaltyResponse extends LoyaltyResponse {
  private final List<UserChallengeResponse> userChallenges;

  private final List<UserRewardResponse> userRewards;

  public $AutoValue_LoyaltyResponse(
      final List<UserChallengeResponse> userChallenges,
      final List<UserRewardResponse> userRewards) {
    if (userChallenges == null) {
      throw new NullPointerException("Null userChallenges");
    }
    this.userChallenges = userChallenges;
    if (userRewards == null) {
      throw new NullPointerException("Null userRewards");
    }
    this.userRewards = userRewards;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any LoyaltyResponse, not only this class, and compares through its accessors.
    if (o instanceof LoyaltyResponse) {
      LoyaltyResponse that = (LoyaltyResponse) o;
      return (this.userChallenges.equals(that.userChallenges()))
           && (this.userRewards.equals(that.userRewards()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two list hashes with multiplier 1000003 in wrapping int arithmetic. For two empty
    // lists, each hashing to 1, h goes 1000003, then 1000002, then -722379962 after the
    // overflowing multiply, and finally -722379961.
    int h = 1;
    h *= 1000003;
    h ^= this.userChallenges.hashCode();
    h *= 1000003;
    h ^= this.userRewards.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LoyaltyResponse{"
        + "userChallenges=" + userChallenges + ", "
        + "userRewards=" + userRewards
        + "}";
  }

  @Override
  public List<UserChallengeResponse> userChallenges() {
    return userChallenges;
  }

  @Override
  public List<UserRewardResponse> userRewards() {
    return userRewards;
  }
}
