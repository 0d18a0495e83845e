/*
 * Holds one user-reward record as immutable values. challenge, userRewardId, created, updated,
 * expires and productTypes must be non-null, and the constructor throws a NullPointerException
 * naming the first null among them. progress, redeemed and terms may be null, and equals and
 * hashCode handle them with null-safe checks. The productTypes list is stored by reference.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Abstract; a subclass provides construction, and this class supplies the UserRewardResponse
 * accessors and value semantics.
 */
public abstract class $$AutoValue_UserRewardResponse extends UserRewardResponse {

  private final ChallengeResponse challenge;
  private final ProgressResponse progress;
  private final String userRewardId;
  private final Long created;
  private final Long updated;
  private final Long redeemed;
  private final Long expires;
  private final String terms;
  private final List<String> productTypes;

  /**
   * Fields are checked in parameter order, so the exception names the first null among the
   * required arguments.
   */
  public $$AutoValue_UserRewardResponse(
      ChallengeResponse challenge,
      @Nullable ProgressResponse progress,
      String userRewardId,
      Long created,
      Long updated,
      @Nullable Long redeemed,
      Long expires,
      @Nullable String terms,
      List<String> productTypes) {
    if (challenge == null) {
      throw new NullPointerException("Null challenge");
    }
    this.challenge = challenge;
    // progress is stored without a check, as are redeemed and terms below, so accessors may return
    // null for all three.
    this.progress = progress;
    if (userRewardId == null) {
      throw new NullPointerException("Null userRewardId");
    }
    this.userRewardId = userRewardId;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
    if (updated == null) {
      throw new NullPointerException("Null updated");
    }
    this.updated = updated;
    this.redeemed = redeemed;
    if (expires == null) {
      throw new NullPointerException("Null expires");
    }
    this.expires = expires;
    this.terms = terms;
    if (productTypes == null) {
      throw new NullPointerException("Null productTypes");
    }
    // The list is kept as given, so outside changes to it alter this object's equality and hash.
    this.productTypes = productTypes;
  }

  @Override
  public ChallengeResponse challenge() {
    return challenge;
  }

  @Nullable
  @Override
  public ProgressResponse progress() {
    return progress;
  }

  @Override
  public String userRewardId() {
    return userRewardId;
  }

  @Override
  public Long created() {
    return created;
  }

  @Override
  public Long updated() {
    return updated;
  }

  @Nullable
  @Override
  public Long redeemed() {
    return redeemed;
  }

  @Override
  public Long expires() {
    return expires;
  }

  @Nullable
  @Override
  public String terms() {
    return terms;
  }

  @Override
  public List<String> productTypes() {
    return productTypes;
  }

  @Override
  public String toString() {
    return "UserRewardResponse{"
        + "challenge=" + challenge + ", "
        + "progress=" + progress + ", "
        + "userRewardId=" + userRewardId + ", "
        + "created=" + created + ", "
        + "updated=" + updated + ", "
        + "redeemed=" + redeemed + ", "
        + "expires=" + expires + ", "
        + "terms=" + terms + ", "
        + "productTypes=" + productTypes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any UserRewardResponse with matching values is equal, whatever its concrete class, because
    // the other side is read through its accessors.
    if (o instanceof UserRewardResponse) {
      UserRewardResponse that = (UserRewardResponse) o;
      return (this.challenge.equals(that.challenge()))
           && ((this.progress == null) ? (that.progress() == null) : this.progress.equals(that.progress()))
           && (this.userRewardId.equals(that.userRewardId()))
           && (this.created.equals(that.created()))
           && (this.updated.equals(that.updated()))
           && ((this.redeemed == null) ? (that.redeemed() == null) : this.redeemed.equals(that.redeemed()))
           && (this.expires.equals(that.expires()))
           && ((this.terms == null) ? (that.terms() == null) : this.terms.equals(that.terms()))
           && (this.productTypes.equals(that.productTypes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The same multiply-by-1000003-then-XOR chain is used here, with 0 standing in for each null
    // field so that two equal objects with null fields hash the same.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= challenge.hashCode();
    h$ *= 1000003;
    h$ ^= (progress == null) ? 0 : progress.hashCode();
    h$ *= 1000003;
    h$ ^= userRewardId.hashCode();
    h$ *= 1000003;
    h$ ^= created.hashCode();
    h$ *= 1000003;
    h$ ^= updated.hashCode();
    h$ *= 1000003;
    h$ ^= (redeemed == null) ? 0 : redeemed.hashCode();
    h$ *= 1000003;
    h$ ^= expires.hashCode();
    h$ *= 1000003;
    h$ ^= (terms == null) ? 0 : terms.hashCode();
    h$ *= 1000003;
    h$ ^= productTypes.hashCode();
    return h$;
  }

}
