/*
 * Holds the six values the tip screen is built from as an immutable value object. Each constructor
 * argument is checked for null and then stored. The accessors return the stored references.
 * Equality, hashing and the string form all cover the same six fields in the same order.
 */
package uk.co.galvibex.payattableui.tip.models;

import java.util.List;

import uk.co.galvibex.core.classes.ClassTipOption;

public final class AutoValue_TipViewModel extends TipViewModel {

  private final Boolean hasServiceCharge;
  private final Double serviceChargePercent;
  private final String serviceChargeMsg;
  private final Boolean allowExtraTip;
  private final List<ClassTipOption> tipOptions;
  private final Integer defaultIndex;

  /**
   * Rejects a null for any argument with a NullPointerException naming that field, so every
   * accessor returns non-null and equals/hashCode can call methods on the fields without checks.
   * The list reference is stored as passed, so later changes made through it show through
   * tipOptions().
   */
  public AutoValue_TipViewModel(
      Boolean hasServiceCharge,
      Double serviceChargePercent,
      String serviceChargeMsg,
      Boolean allowExtraTip,
      List<ClassTipOption> tipOptions,
      Integer defaultIndex) {
    if (hasServiceCharge == null) {
      throw new NullPointerException("Null hasServiceCharge");
    }
    this.hasServiceCharge = hasServiceCharge;
    if (serviceChargePercent == null) {
      throw new NullPointerException("Null serviceChargePercent");
    }
    this.serviceChargePercent = serviceChargePercent;
    if (serviceChargeMsg == null) {
      throw new NullPointerException("Null serviceChargeMsg");
    }
    this.serviceChargeMsg = serviceChargeMsg;
    if (allowExtraTip == null) {
      throw new NullPointerException("Null allowExtraTip");
    }
    this.allowExtraTip = allowExtraTip;
    if (tipOptions == null) {
      throw new NullPointerException("Null tipOptions");
    }
    this.tipOptions = tipOptions;
    if (defaultIndex == null) {
      throw new NullPointerException("Null defaultIndex");
    }
    this.defaultIndex = defaultIndex;
  }

  @Override
  public Boolean allowExtraTip() {
    return allowExtraTip;
  }

  @Override
  public Integer defaultIndex() {
    return defaultIndex;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TipViewModel, not only this class, and compares through its accessors, so a
    // difference in any one of the six fields makes the result false.
    if (o instanceof TipViewModel) {
      TipViewModel that = (TipViewModel) o;
      return (this.hasServiceCharge.equals(that.hasServiceCharge()))
          && (this.serviceChargePercent.equals(that.serviceChargePercent()))
          && (this.serviceChargeMsg.equals(that.serviceChargeMsg()))
          && (this.allowExtraTip.equals(that.allowExtraTip()))
          && (this.tipOptions.equals(that.tipOptions()))
          && (this.defaultIndex.equals(that.defaultIndex()));
    }
    return false;
  }

  @Override
  public Boolean hasServiceCharge() {
    return hasServiceCharge;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's hash,
    // so field order affects the result and int overflow wraps as Java defines. With
    // hasServiceCharge true, h$ is 1000003 ^ 1231 after the first field.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hasServiceCharge.hashCode();
    h$ *= 1000003;
    h$ ^= serviceChargePercent.hashCode();
    h$ *= 1000003;
    h$ ^= serviceChargeMsg.hashCode();
    h$ *= 1000003;
    h$ ^= allowExtraTip.hashCode();
    h$ *= 1000003;
    h$ ^= tipOptions.hashCode();
    h$ *= 1000003;
    h$ ^= defaultIndex.hashCode();
    return h$;
  }

  @Override
  public String serviceChargeMsg() {
    return serviceChargeMsg;
  }

  @Override
  public Double serviceChargePercent() {
    return serviceChargePercent;
  }

  @Override
  public List<ClassTipOption> tipOptions() {
    return tipOptions;
  }

  @Override
  public String toString() {
    // Labels the output with the name TipViewModel rather than this class's name, and prints the
    // list through its own toString.
    return "TipViewModel{"
        + "hasServiceCharge=" + hasServiceCharge + ", "
        + "serviceChargePercent=" + serviceChargePercent + ", "
        + "serviceChargeMsg=" + serviceChargeMsg + ", "
        + "allowExtraTip=" + allowExtraTip + ", "
        + "tipOptions=" + tipOptions + ", "
        + "defaultIndex=" + defaultIndex
        + "}";
  }

}
