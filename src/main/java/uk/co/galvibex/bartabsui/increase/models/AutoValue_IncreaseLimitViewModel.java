/*
 * An immutable holder for the values shown on the increase-limit screen, with a mutable Builder
 * that fills it in. Callers chain setters on the Builder and then call build(), which rejects the
 * object unless isAuth, locationId, tabId, userId and isBarclay are all set, and only then calls
 * the private constructor. The other nine values may stay null. equals and hashCode cover all
 * fourteen fields in the same order, so instances holding equal values compare equal and hash
 * alike. Every value, including the list, is stored as the reference it was given.
 */
package uk.co.galvibex.bartabsui.increase.models;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * Concrete subclass of IncreaseLimitViewModel, reached through its Builder because the constructor
 * is private.
 */
public final class AutoValue_IncreaseLimitViewModel extends IncreaseLimitViewModel {

  /**
   * Required and never null once built, so equals and hashCode call methods on it without a null
   * check.
   */
  private final Boolean isAuth;

  private final Boolean allowChooseLimit;

  private final ClassMoney limit;

  /**
   * Held by reference, so later changes to the caller's list also change what equals, hashCode and
   * toString see.
   */
  private final List<ClassMoney> increaseLimits;

  private final ClassMoney payWithoutTip;

  private final ClassMoney totalToPay;

  private final ClassMoney serviceChargeToPay;

  private final Boolean hasServiceCharge;

  private final Double tipPercent;

  private final ClassMoney tipToPay;

  /**
   * locationId, tabId, userId and isBarclay are required like isAuth; the fields between them are
   * optional.
   */
  private final Integer locationId;

  private final Integer tabId;

  private final Integer userId;

  private final Boolean isBarclay;

  /**
   * Does no checks of its own and relies on Builder.build() having rejected null required values.
   */
  private AutoValue_IncreaseLimitViewModel(
      Boolean isAuth,
      @Nullable Boolean allowChooseLimit,
      @Nullable ClassMoney limit,
      @Nullable List<ClassMoney> increaseLimits,
      @Nullable ClassMoney payWithoutTip,
      @Nullable ClassMoney totalToPay,
      @Nullable ClassMoney serviceChargeToPay,
      @Nullable Boolean hasServiceCharge,
      @Nullable Double tipPercent,
      @Nullable ClassMoney tipToPay,
      Integer locationId,
      Integer tabId,
      Integer userId,
      Boolean isBarclay) {
    this.isAuth = isAuth;
    this.allowChooseLimit = allowChooseLimit;
    this.limit = limit;
    this.increaseLimits = increaseLimits;
    this.payWithoutTip = payWithoutTip;
    this.totalToPay = totalToPay;
    this.serviceChargeToPay = serviceChargeToPay;
    this.hasServiceCharge = hasServiceCharge;
    this.tipPercent = tipPercent;
    this.tipToPay = tipToPay;
    this.locationId = locationId;
    this.tabId = tabId;
    this.userId = userId;
    this.isBarclay = isBarclay;
  }

  @Override
  public Boolean isAuth() {
    return isAuth;
  }

  @Override
  @Nullable
  public Boolean allowChooseLimit() {
    return allowChooseLimit;
  }

  @Override
  @Nullable
  public ClassMoney limit() {
    return limit;
  }

  @Override
  @Nullable
  public List<ClassMoney> increaseLimits() {
    return increaseLimits;
  }

  @Override
  @Nullable
  public ClassMoney payWithoutTip() {
    return payWithoutTip;
  }

  @Override
  @Nullable
  public ClassMoney totalToPay() {
    return totalToPay;
  }

  @Override
  @Nullable
  public ClassMoney serviceChargeToPay() {
    return serviceChargeToPay;
  }

  @Override
  @Nullable
  public Boolean hasServiceCharge() {
    return hasServiceCharge;
  }

  @Override
  @Nullable
  public Double tipPercent() {
    return tipPercent;
  }

  @Override
  @Nullable
  public ClassMoney tipToPay() {
    return tipToPay;
  }

  @Override
  public Integer locationId() {
    return locationId;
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
  public Boolean isBarclay() {
    return isBarclay;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order under the abstract type's name; a null value prints
    // as "null".
    return "IncreaseLimitViewModel{"
        + "isAuth=" + isAuth + ", "
        + "allowChooseLimit=" + allowChooseLimit + ", "
        + "limit=" + limit + ", "
        + "increaseLimits=" + increaseLimits + ", "
        + "payWithoutTip=" + payWithoutTip + ", "
        + "totalToPay=" + totalToPay + ", "
        + "serviceChargeToPay=" + serviceChargeToPay + ", "
        + "hasServiceCharge=" + hasServiceCharge + ", "
        + "tipPercent=" + tipPercent + ", "
        + "tipToPay=" + tipToPay + ", "
        + "locationId=" + locationId + ", "
        + "tabId=" + tabId + ", "
        + "userId=" + userId + ", "
        + "isBarclay=" + isBarclay
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any IncreaseLimitViewModel, not only this class, and reads the other side through
    // its accessors.
    if (o instanceof IncreaseLimitViewModel) {
      IncreaseLimitViewModel that = (IncreaseLimitViewModel) o;
      // Required fields use plain equals because build() guarantees they are non-null; each
      // optional field counts as equal when both sides are null. Double.equals treats 0.0 and -0.0
      // as different.
      return this.isAuth.equals(that.isAuth())
          && (this.allowChooseLimit == null ? that.allowChooseLimit() == null : this.allowChooseLimit.equals(that.allowChooseLimit()))
          && (this.limit == null ? that.limit() == null : this.limit.equals(that.limit()))
          && (this.increaseLimits == null ? that.increaseLimits() == null : this.increaseLimits.equals(that.increaseLimits()))
          && (this.payWithoutTip == null ? that.payWithoutTip() == null : this.payWithoutTip.equals(that.payWithoutTip()))
          && (this.totalToPay == null ? that.totalToPay() == null : this.totalToPay.equals(that.totalToPay()))
          && (this.serviceChargeToPay == null ? that.serviceChargeToPay() == null : this.serviceChargeToPay.equals(that.serviceChargeToPay()))
          && (this.hasServiceCharge == null ? that.hasServiceCharge() == null : this.hasServiceCharge.equals(that.hasServiceCharge()))
          && (this.tipPercent == null ? that.tipPercent() == null : this.tipPercent.equals(that.tipPercent()))
          && (this.tipToPay == null ? that.tipToPay() == null : this.tipToPay.equals(that.tipToPay()))
          && this.locationId.equals(that.locationId())
          && this.tabId.equals(that.tabId())
          && this.userId.equals(that.userId())
          && this.isBarclay.equals(that.isBarclay());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash, with null adding 0. Overflow wraps silently in int arithmetic. For
    // example, with isAuth true the first step gives 1 * 1000003 = 1000003, and XOR with
    // Boolean.TRUE's hash of 1231 gives 1001100.
    int h = 1;
    h *= 1000003;
    h ^= this.isAuth.hashCode();
    h *= 1000003;
    h ^= (allowChooseLimit == null) ? 0 : this.allowChooseLimit.hashCode();
    h *= 1000003;
    h ^= (limit == null) ? 0 : this.limit.hashCode();
    h *= 1000003;
    h ^= (increaseLimits == null) ? 0 : this.increaseLimits.hashCode();
    h *= 1000003;
    h ^= (payWithoutTip == null) ? 0 : this.payWithoutTip.hashCode();
    h *= 1000003;
    h ^= (totalToPay == null) ? 0 : this.totalToPay.hashCode();
    h *= 1000003;
    h ^= (serviceChargeToPay == null) ? 0 : this.serviceChargeToPay.hashCode();
    h *= 1000003;
    h ^= (hasServiceCharge == null) ? 0 : this.hasServiceCharge.hashCode();
    h *= 1000003;
    h ^= (tipPercent == null) ? 0 : this.tipPercent.hashCode();
    h *= 1000003;
    h ^= (tipToPay == null) ? 0 : this.tipToPay.hashCode();
    h *= 1000003;
    h ^= this.locationId.hashCode();
    h *= 1000003;
    h ^= this.tabId.hashCode();
    h *= 1000003;
    h ^= this.userId.hashCode();
    h *= 1000003;
    h ^= this.isBarclay.hashCode();
    return h;
  }

  /**
   * Mutable and unsynchronized, and every field starts as null. It can be reused: each build()
   * makes a new instance from the current values.
   */
  public static final class Builder extends IncreaseLimitViewModel.Builder {
    private Boolean isAuth;
    private Boolean allowChooseLimit;
    private ClassMoney limit;
    private List<ClassMoney> increaseLimits;
    private ClassMoney payWithoutTip;
    private ClassMoney totalToPay;
    private ClassMoney serviceChargeToPay;
    private Boolean hasServiceCharge;
    private Double tipPercent;
    private ClassMoney tipToPay;
    private Integer locationId;
    private Integer tabId;
    private Integer userId;
    private Boolean isBarclay;
    public Builder() {
    }
    /**
     * Copies every value from source, the list reference included, so a caller can change some
     * fields with setters and build a modified copy.
     */
    public Builder(IncreaseLimitViewModel source) {
      this.isAuth = source.isAuth();
      this.allowChooseLimit = source.allowChooseLimit();
      this.limit = source.limit();
      this.increaseLimits = source.increaseLimits();
      this.payWithoutTip = source.payWithoutTip();
      this.totalToPay = source.totalToPay();
      this.serviceChargeToPay = source.serviceChargeToPay();
      this.hasServiceCharge = source.hasServiceCharge();
      this.tipPercent = source.tipPercent();
      this.tipToPay = source.tipToPay();
      this.locationId = source.locationId();
      this.tabId = source.tabId();
      this.userId = source.userId();
      this.isBarclay = source.isBarclay();
    }
    /**
     * Setters accept null even for required fields; a missing required value is only caught by
     * build().
     */
    @Override
    public IncreaseLimitViewModel.Builder setIsAuth(Boolean isAuth) {
      this.isAuth = isAuth;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setAllowChooseLimit(@Nullable Boolean allowChooseLimit) {
      this.allowChooseLimit = allowChooseLimit;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setLimit(@Nullable ClassMoney limit) {
      this.limit = limit;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setIncreaseLimits(@Nullable List<ClassMoney> increaseLimits) {
      this.increaseLimits = increaseLimits;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setPayWithoutTip(@Nullable ClassMoney payWithoutTip) {
      this.payWithoutTip = payWithoutTip;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setTotalToPay(@Nullable ClassMoney totalToPay) {
      this.totalToPay = totalToPay;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setServiceChargeToPay(@Nullable ClassMoney serviceChargeToPay) {
      this.serviceChargeToPay = serviceChargeToPay;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setHasServiceCharge(@Nullable Boolean hasServiceCharge) {
      this.hasServiceCharge = hasServiceCharge;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setTipPercent(@Nullable Double tipPercent) {
      this.tipPercent = tipPercent;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setTipToPay(@Nullable ClassMoney tipToPay) {
      this.tipToPay = tipToPay;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setLocationId(Integer locationId) {
      this.locationId = locationId;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setTabId(Integer tabId) {
      this.tabId = tabId;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setUserId(Integer userId) {
      this.userId = userId;
      return this;
    }
    @Override
    public IncreaseLimitViewModel.Builder setIsBarclay(Boolean isBarclay) {
      this.isBarclay = isBarclay;
      return this;
    }
    @Override
    public IncreaseLimitViewModel build() {
      // Appends each missing required name with a leading space so that one exception reports all
      // of them; if only tabId and userId are unset, the message reads "Missing required
      // properties: tabId userId".
      String missing = "";
      if (this.isAuth == null) {
        missing += " isAuth";
      }
      if (this.locationId == null) {
        missing += " locationId";
      }
      if (this.tabId == null) {
        missing += " tabId";
      }
      if (this.userId == null) {
        missing += " userId";
      }
      if (this.isBarclay == null) {
        missing += " isBarclay";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments must follow the constructor's parameter order. Several parameters share a type
      // (Boolean, ClassMoney, Integer), so swapping two of them would still compile.
      return new AutoValue_IncreaseLimitViewModel(
          this.isAuth,
          this.allowChooseLimit,
          this.limit,
          this.increaseLimits,
          this.payWithoutTip,
          this.totalToPay,
          this.serviceChargeToPay,
          this.hasServiceCharge,
          this.tipPercent,
          this.tipToPay,
          this.locationId,
          this.tabId,
          this.userId,
          this.isBarclay);
    }
  }

}
