/*
 * Holds one reward record as an immutable set of eighteen values that are checked once and then
 * only read. The constructor rejects null for every value except challengeId and applyOnly,
 * throwing a NullPointerException that names the field. The accessors return the stored references
 * unchanged. equals, hashCode and toString all walk the fields in the same fixed order. equals and
 * hashCode agree on how the two nullable fields are treated, so equal objects always hash alike.
 * The two lists are stored as the references received, so changes made to them later show through
 * the accessors, equals and hashCode.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

/**
 * Abstract, so instances only come from a subclass; it supplies RewardResponse's accessors and its
 * value-based equality, hashing and text form.
 */
public abstract class $$AutoValue_RewardResponse extends RewardResponse {

  private final Integer rewardId;
  private final String rewardName;
  private final Boolean allowMultipleRedemptions;
  private final Availability availability;
  private final Boolean exclusive;
  private final String friendlyName;
  private final String friendlyDescription;
  private final Long updatedOn;
  private final Integer businessId;
  private final String expiresAfter;
  private final String voucherData;
  private final Gallery gallery;
  private final String terms;
  private final Integer weight;
  private final String challengeId;
  private final Boolean applyOnly;
  private final List<RewardActionResponse> actions;
  private final List<RewardRequirementResponse> requirements;

  /**
   * Checks run in parameter order, so when several arguments are null the exception names the
   * earliest one and no fields are observed half-set, since the object never escapes.
   */
  public $$AutoValue_RewardResponse(
      Integer rewardId,
      String rewardName,
      Boolean allowMultipleRedemptions,
      Availability availability,
      Boolean exclusive,
      String friendlyName,
      String friendlyDescription,
      Long updatedOn,
      Integer businessId,
      String expiresAfter,
      String voucherData,
      Gallery gallery,
      String terms,
      Integer weight,
      @Nullable String challengeId,
      @Nullable Boolean applyOnly,
      List<RewardActionResponse> actions,
      List<RewardRequirementResponse> requirements) {
    if (rewardId == null) {
      throw new NullPointerException("Null rewardId");
    }
    this.rewardId = rewardId;
    if (rewardName == null) {
      throw new NullPointerException("Null rewardName");
    }
    this.rewardName = rewardName;
    if (allowMultipleRedemptions == null) {
      throw new NullPointerException("Null allowMultipleRedemptions");
    }
    this.allowMultipleRedemptions = allowMultipleRedemptions;
    if (availability == null) {
      throw new NullPointerException("Null availability");
    }
    this.availability = availability;
    if (exclusive == null) {
      throw new NullPointerException("Null exclusive");
    }
    this.exclusive = exclusive;
    if (friendlyName == null) {
      throw new NullPointerException("Null friendlyName");
    }
    this.friendlyName = friendlyName;
    if (friendlyDescription == null) {
      throw new NullPointerException("Null friendlyDescription");
    }
    this.friendlyDescription = friendlyDescription;
    if (updatedOn == null) {
      throw new NullPointerException("Null updatedOn");
    }
    this.updatedOn = updatedOn;
    if (businessId == null) {
      throw new NullPointerException("Null businessId");
    }
    this.businessId = businessId;
    if (expiresAfter == null) {
      throw new NullPointerException("Null expiresAfter");
    }
    this.expiresAfter = expiresAfter;
    if (voucherData == null) {
      throw new NullPointerException("Null voucherData");
    }
    this.voucherData = voucherData;
    if (gallery == null) {
      throw new NullPointerException("Null gallery");
    }
    this.gallery = gallery;
    if (terms == null) {
      throw new NullPointerException("Null terms");
    }
    this.terms = terms;
    if (weight == null) {
      throw new NullPointerException("Null weight");
    }
    this.weight = weight;
    // These two are the only fields with no null check; every comparison and hash step below must
    // therefore guard them, while the others can be dereferenced directly.
    this.challengeId = challengeId;
    this.applyOnly = applyOnly;
    if (actions == null) {
      throw new NullPointerException("Null actions");
    }
    // The caller's list is kept by reference, not copied, so callers that mutate it afterwards
    // change this object's value and hash.
    this.actions = actions;
    if (requirements == null) {
      throw new NullPointerException("Null requirements");
    }
    this.requirements = requirements;
  }

  @Override
  public Integer rewardId() {
    return rewardId;
  }

  @Override
  public String rewardName() {
    return rewardName;
  }

  @Override
  public Boolean allowMultipleRedemptions() {
    return allowMultipleRedemptions;
  }

  @Override
  public Availability availability() {
    return availability;
  }

  @Override
  public Boolean exclusive() {
    return exclusive;
  }

  @Override
  public String friendlyName() {
    return friendlyName;
  }

  @Override
  public String friendlyDescription() {
    return friendlyDescription;
  }

  @Override
  public Long updatedOn() {
    return updatedOn;
  }

  @Override
  public Integer businessId() {
    return businessId;
  }

  @Override
  public String expiresAfter() {
    return expiresAfter;
  }

  @Override
  public String voucherData() {
    return voucherData;
  }

  @Override
  public Gallery gallery() {
    return gallery;
  }

  @Override
  public String terms() {
    return terms;
  }

  @Override
  public Integer weight() {
    return weight;
  }

  @Nullable
  @Override
  public String challengeId() {
    return challengeId;
  }

  @Nullable
  @Override
  public Boolean applyOnly() {
    return applyOnly;
  }

  @Override
  public List<RewardActionResponse> actions() {
    return actions;
  }

  @Override
  public List<RewardRequirementResponse> requirements() {
    return requirements;
  }

  /**
   * Every field is printed, including voucherData and terms; a null challengeId or applyOnly
   * prints as the text null.
   */
  @Override
  public String toString() {
    return "RewardResponse{"
        + "rewardId=" + rewardId + ", "
        + "rewardName=" + rewardName + ", "
        + "allowMultipleRedemptions=" + allowMultipleRedemptions + ", "
        + "availability=" + availability + ", "
        + "exclusive=" + exclusive + ", "
        + "friendlyName=" + friendlyName + ", "
        + "friendlyDescription=" + friendlyDescription + ", "
        + "updatedOn=" + updatedOn + ", "
        + "businessId=" + businessId + ", "
        + "expiresAfter=" + expiresAfter + ", "
        + "voucherData=" + voucherData + ", "
        + "gallery=" + gallery + ", "
        + "terms=" + terms + ", "
        + "weight=" + weight + ", "
        + "challengeId=" + challengeId + ", "
        + "applyOnly=" + applyOnly + ", "
        + "actions=" + actions + ", "
        + "requirements=" + requirements
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is instanceof RewardResponse, not the exact class, and the other side is read
    // through its accessors, so any RewardResponse implementation with the same values compares
    // equal.
    if (o instanceof RewardResponse) {
      RewardResponse that = (RewardResponse) o;
      // The checks short-circuit in field order. Lists compare with List.equals, so element order
      // matters: [a, b] and [b, a] differ.
      return (this.rewardId.equals(that.rewardId()))
           && (this.rewardName.equals(that.rewardName()))
           && (this.allowMultipleRedemptions.equals(that.allowMultipleRedemptions()))
           && (this.availability.equals(that.availability()))
           && (this.exclusive.equals(that.exclusive()))
           && (this.friendlyName.equals(that.friendlyName()))
           && (this.friendlyDescription.equals(that.friendlyDescription()))
           && (this.updatedOn.equals(that.updatedOn()))
           && (this.businessId.equals(that.businessId()))
           && (this.expiresAfter.equals(that.expiresAfter()))
           && (this.voucherData.equals(that.voucherData()))
           && (this.gallery.equals(that.gallery()))
           && (this.terms.equals(that.terms()))
           && (this.weight.equals(that.weight()))
           && ((this.challengeId == null) ? (that.challengeId() == null) : this.challengeId.equals(that.challengeId()))
           && ((this.applyOnly == null) ? (that.applyOnly() == null) : this.applyOnly.equals(that.applyOnly()))
           && (this.actions.equals(that.actions()))
           && (this.requirements.equals(that.requirements()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, with int overflow
    // wrapping silently. For example, with rewardId 7 the first step gives 1 * 1000003 = 1000003
    // (0xF4243), and XOR 7 gives 0xF4244 = 1000004.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rewardId.hashCode();
    h$ *= 1000003;
    h$ ^= rewardName.hashCode();
    h$ *= 1000003;
    h$ ^= allowMultipleRedemptions.hashCode();
    h$ *= 1000003;
    h$ ^= availability.hashCode();
    h$ *= 1000003;
    h$ ^= exclusive.hashCode();
    h$ *= 1000003;
    h$ ^= friendlyName.hashCode();
    h$ *= 1000003;
    h$ ^= friendlyDescription.hashCode();
    h$ *= 1000003;
    h$ ^= updatedOn.hashCode();
    h$ *= 1000003;
    h$ ^= businessId.hashCode();
    h$ *= 1000003;
    h$ ^= expiresAfter.hashCode();
    h$ *= 1000003;
    h$ ^= voucherData.hashCode();
    h$ *= 1000003;
    h$ ^= gallery.hashCode();
    h$ *= 1000003;
    h$ ^= terms.hashCode();
    h$ *= 1000003;
    h$ ^= weight.hashCode();
    h$ *= 1000003;
    // A null value contributes 0, matching equals, which treats two nulls as equal.
    h$ ^= (challengeId == null) ? 0 : challengeId.hashCode();
    h$ *= 1000003;
    h$ ^= (applyOnly == null) ? 0 : applyOnly.hashCode();
    h$ *= 1000003;
    h$ ^= actions.hashCode();
    h$ *= 1000003;
    h$ ^= requirements.hashCode();
    return h$;
  }

}
