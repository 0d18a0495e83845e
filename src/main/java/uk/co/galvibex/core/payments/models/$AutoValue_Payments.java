/*
 * Holds one payment record's nine fields as immutable values. The constructor rejects a null in
 * any field, so every accessor returns non-null. equals, hashCode and toString rely on that and
 * call the fields' methods with no null checks. equals accepts any Payments and reads the other
 * object through its accessors, so equal values in different subclasses compare equal.
 */
package uk.co.galvibex.core.payments.models;

public abstract class $AutoValue_Payments extends Payments {

  private final Double totalExcludingTip;
  private final Double tip;
  private final Integer paymentId;
  private final Long created;
  private final Integer updated;
  private final Integer userId;
  private final Double vatPaid;
  private final String splitType;
  private final Boolean cashTip;

  /**
   * Fields are checked in parameter order, so only the first null is reported. For example, a null
   * tip and a null userId throw "Null tip".
   */
  public $AutoValue_Payments(
      Double totalExcludingTip,
      Double tip,
      Integer paymentId,
      Long created,
      Integer updated,
      Integer userId,
      Double vatPaid,
      String splitType,
      Boolean cashTip) {
    if (totalExcludingTip == null) {
      throw new NullPointerException("Null totalExcludingTip");
    }
    this.totalExcludingTip = totalExcludingTip;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (paymentId == null) {
      throw new NullPointerException("Null paymentId");
    }
    this.paymentId = paymentId;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
    if (updated == null) {
      throw new NullPointerException("Null updated");
    }
    this.updated = updated;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (vatPaid == null) {
      throw new NullPointerException("Null vatPaid");
    }
    this.vatPaid = vatPaid;
    if (splitType == null) {
      throw new NullPointerException("Null splitType");
    }
    this.splitType = splitType;
    if (cashTip == null) {
      throw new NullPointerException("Null cashTip");
    }
    this.cashTip = cashTip;
  }

  @Override
  public Double totalExcludingTip() {
    return totalExcludingTip;
  }

  @Override
  public Double tip() {
    return tip;
  }

  @Override
  public Integer paymentId() {
    return paymentId;
  }

  @Override
  public Long created() {
    return created;
  }

  @Override
  public Integer updated() {
    return updated;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public Double vatPaid() {
    return vatPaid;
  }

  @Override
  public String splitType() {
    return splitType;
  }

  @Override
  public Boolean cashTip() {
    return cashTip;
  }

  @Override
  public String toString() {
    return "Payments{"
        + "totalExcludingTip=" + totalExcludingTip + ", "
        + "tip=" + tip + ", "
        + "paymentId=" + paymentId + ", "
        + "created=" + created + ", "
        + "updated=" + updated + ", "
        + "userId=" + userId + ", "
        + "vatPaid=" + vatPaid + ", "
        + "splitType=" + splitType + ", "
        + "cashTip=" + cashTip
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal and NaN equals NaN.
    // hashCode follows the same rule, which keeps the two consistent.
    if (o instanceof Payments) {
      Payments that = (Payments) o;
      return (this.totalExcludingTip.equals(that.totalExcludingTip()))
           && (this.tip.equals(that.tip()))
           && (this.paymentId.equals(that.paymentId()))
           && (this.created.equals(that.created()))
           && (this.updated.equals(that.updated()))
           && (this.userId.equals(that.userId()))
           && (this.vatPaid.equals(that.vatPaid()))
           && (this.splitType.equals(that.splitType()))
           && (this.cashTip.equals(that.cashTip()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field's hash in declaration order: multiply by 1000003, then XOR in the next
    // hash. Int overflow simply wraps. Equal objects get equal hashes because the fields are the
    // same ones equals compares.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= totalExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= tip.hashCode();
    h$ *= 1000003;
    h$ ^= paymentId.hashCode();
    h$ *= 1000003;
    h$ ^= created.hashCode();
    h$ *= 1000003;
    h$ ^= updated.hashCode();
    h$ *= 1000003;
    h$ ^= userId.hashCode();
    h$ *= 1000003;
    h$ ^= vatPaid.hashCode();
    h$ *= 1000003;
    h$ ^= splitType.hashCode();
    h$ *= 1000003;
    h$ ^= cashTip.hashCode();
    return h$;
  }

}
