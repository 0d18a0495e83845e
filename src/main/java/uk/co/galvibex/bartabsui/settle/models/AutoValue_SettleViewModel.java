/*
 * Holds the figures for one tab settlement as an immutable value: location, tab and user ids, the
 * amounts before tip, for service charge, for tip and in total, the tip percentage, and whether a
 * service charge applies. Instances are made only through the nested Builder, whose build()
 * refuses any unset property, so every field of a built object is non-null. equals compares
 * against any SettleViewModel through its accessors, and hashCode mixes the same nine fields in
 * the same order, so equal models hash alike. toString lists every property by name.
 */
package uk.co.galvibex.bartabsui.settle.models;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_SettleViewModel extends SettleViewModel {

  /**
   * All nine fields are final and set once by the private constructor; none can be null because
   * build() checks each one before calling it.
   */
  private final Integer locationId;
  private final ClassMoney payWithoutTip;
  private final ClassMoney serviceChargeToPay;
  private final ClassMoney totalToPay;
  private final Double currentTipPercent;
  private final Boolean hasServiceCharge;
  private final ClassMoney tipToPay;
  private final Integer tabId;
  private final Integer userId;

  /**
   * Private, so Builder.build() is the only way in; the constructor itself copies references
   * without any checks of its own.
   */
  private AutoValue_SettleViewModel(
      Integer locationId,
      ClassMoney payWithoutTip,
      ClassMoney serviceChargeToPay,
      ClassMoney totalToPay,
      Double currentTipPercent,
      Boolean hasServiceCharge,
      ClassMoney tipToPay,
      Integer tabId,
      Integer userId) {
    this.locationId = locationId;
    this.payWithoutTip = payWithoutTip;
    this.serviceChargeToPay = serviceChargeToPay;
    this.totalToPay = totalToPay;
    this.currentTipPercent = currentTipPercent;
    this.hasServiceCharge = hasServiceCharge;
    this.tipToPay = tipToPay;
    this.tabId = tabId;
    this.userId = userId;
  }

  @Override
  public Integer locationId() {
    return locationId;
  }

  @Override
  public ClassMoney payWithoutTip() {
    return payWithoutTip;
  }

  @Override
  public ClassMoney serviceChargeToPay() {
    return serviceChargeToPay;
  }

  @Override
  public ClassMoney totalToPay() {
    return totalToPay;
  }

  @Override
  public Double currentTipPercent() {
    return currentTipPercent;
  }

  @Override
  public Boolean hasServiceCharge() {
    return hasServiceCharge;
  }

  @Override
  public ClassMoney tipToPay() {
    return tipToPay;
  }

  @Override
  public Integer tabId() {
    return tabId;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public String toString() {
    return "SettleViewModel{"
        + "locationId=" + locationId + ", "
        + "payWithoutTip=" + payWithoutTip + ", "
        + "serviceChargeToPay=" + serviceChargeToPay + ", "
        + "totalToPay=" + totalToPay + ", "
        + "currentTipPercent=" + currentTipPercent + ", "
        + "hasServiceCharge=" + hasServiceCharge + ", "
        + "tipToPay=" + tipToPay + ", "
        + "tabId=" + tabId + ", "
        + "userId=" + userId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SettleViewModel, not only this class, and reads the other side through its
    // accessors; a null from that side makes the matching equals call return false rather than
    // throw, since the fields on this side are never null.
    if (o instanceof SettleViewModel) {
      SettleViewModel that = (SettleViewModel) o;
      // Double.equals counts two NaN tip percentages as equal but 0.0 and -0.0 as different, so
      // equality follows that rule for currentTipPercent.
      return (this.locationId.equals(that.locationId()))
           && (this.payWithoutTip.equals(that.payWithoutTip()))
           && (this.serviceChargeToPay.equals(that.serviceChargeToPay()))
           && (this.totalToPay.equals(that.totalToPay()))
           && (this.currentTipPercent.equals(that.currentTipPercent()))
           && (this.hasServiceCharge.equals(that.hasServiceCharge()))
           && (this.tipToPay.equals(that.tipToPay()))
           && (this.tabId.equals(that.tabId()))
           && (this.userId.equals(that.userId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, for each field in declaration order the running value is multiplied by
    // 1000003 and that field's hash is XORed in, with int overflow wrapping silently; for
    // locationId 5 the first step gives 1000003 ^ 5 = 1000006. Reordering the fields would change
    // every hash.
    int h = 1;
    h *= 1000003;
    h ^= locationId.hashCode();
    h *= 1000003;
    h ^= payWithoutTip.hashCode();
    h *= 1000003;
    h ^= serviceChargeToPay.hashCode();
    h *= 1000003;
    h ^= totalToPay.hashCode();
    h *= 1000003;
    h ^= currentTipPercent.hashCode();
    h *= 1000003;
    h ^= hasServiceCharge.hashCode();
    h *= 1000003;
    h ^= tipToPay.hashCode();
    h *= 1000003;
    h ^= tabId.hashCode();
    h *= 1000003;
    h ^= userId.hashCode();
    return h;
  }

  /**
   * Mutable collector for the nine properties; setters only store the value and return the builder
   * for chaining, and nothing is validated until build().
   */
  public static final class Builder extends SettleViewModel.Builder {
    private Integer locationId;
    private ClassMoney payWithoutTip;
    private ClassMoney serviceChargeToPay;
    private ClassMoney totalToPay;
    private Double currentTipPercent;
    private Boolean hasServiceCharge;
    private ClassMoney tipToPay;
    private Integer tabId;
    private Integer userId;
    public Builder() {
    }
    /**
     * Starts from an existing model so that a single value can be changed, as in new
     * Builder(model).setTipToPay(t).build(); build() still checks every field again.
     */
    public Builder(SettleViewModel source) {
      this.locationId = source.locationId();
      this.payWithoutTip = source.payWithoutTip();
      this.serviceChargeToPay = source.serviceChargeToPay();
      this.totalToPay = source.totalToPay();
      this.currentTipPercent = source.currentTipPercent();
      this.hasServiceCharge = source.hasServiceCharge();
      this.tipToPay = source.tipToPay();
      this.tabId = source.tabId();
      this.userId = source.userId();
    }
    @Override
    public SettleViewModel.Builder setLocationId(Integer locationId) {
      this.locationId = locationId;
      return this;
    }
    @Override
    public SettleViewModel.Builder setPayWithoutTip(ClassMoney payWithoutTip) {
      this.payWithoutTip = payWithoutTip;
      return this;
    }
    @Override
    public SettleViewModel.Builder setServiceChargeToPay(ClassMoney serviceChargeToPay) {
      this.serviceChargeToPay = serviceChargeToPay;
      return this;
    }
    @Override
    public SettleViewModel.Builder setTotalToPay(ClassMoney totalToPay) {
      this.totalToPay = totalToPay;
      return this;
    }
    @Override
    public SettleViewModel.Builder setCurrentTipPercent(Double currentTipPercent) {
      this.currentTipPercent = currentTipPercent;
      return this;
    }
    @Override
    public SettleViewModel.Builder setHasServiceCharge(Boolean hasServiceCharge) {
      this.hasServiceCharge = hasServiceCharge;
      return this;
    }
    @Override
    public SettleViewModel.Builder setTipToPay(ClassMoney tipToPay) {
      this.tipToPay = tipToPay;
      return this;
    }
    @Override
    public SettleViewModel.Builder setTabId(Integer tabId) {
      this.tabId = tabId;
      return this;
    }
    @Override
    public SettleViewModel.Builder setUserId(Integer userId) {
      this.userId = userId;
      return this;
    }
    @Override
    public SettleViewModel build() {
      // Collects the name of every unset property instead of stopping at the first one, so with
      // tabId and userId unset the exception reads "Missing required properties: tabId userId".
      String missing = "";
      if (this.locationId == null) {
        missing += " locationId";
      }
      if (this.payWithoutTip == null) {
        missing += " payWithoutTip";
      }
      if (this.serviceChargeToPay == null) {
        missing += " serviceChargeToPay";
      }
      if (this.totalToPay == null) {
        missing += " totalToPay";
      }
      if (this.currentTipPercent == null) {
        missing += " currentTipPercent";
      }
      if (this.hasServiceCharge == null) {
        missing += " hasServiceCharge";
      }
      if (this.tipToPay == null) {
        missing += " tipToPay";
      }
      if (this.tabId == null) {
        missing += " tabId";
      }
      if (this.userId == null) {
        missing += " userId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SettleViewModel(
          this.locationId,
          this.payWithoutTip,
          this.serviceChargeToPay,
          this.totalToPay,
          this.currentTipPercent,
          this.hasServiceCharge,
          this.tipToPay,
          this.tabId,
          this.userId);
    }
  }

}
