/*
 * Immutable voucher value with a code, name, optional description, availability flag and provider.
 * The constructor rejects null for every field except description. equals and hashCode compare all
 * five fields and treat a null description as matching only another null description.
 */
package uk.co.galvibex.simplevouchers.models;

import androidx.annotation.Nullable;

public final class AutoValue_SimpleVoucher extends SimpleVoucher {

  private final String voucherCode;
  private final String name;
  private final String description;
  private final Boolean available;
  private final String provider;

  public AutoValue_SimpleVoucher(String voucherCode, String name, @Nullable String description, Boolean available, String provider) {
    if (voucherCode == null) {
      throw new NullPointerException("Null voucherCode");
    }
    this.voucherCode = voucherCode;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.description = description;
    if (available == null) {
      throw new NullPointerException("Null available");
    }
    this.available = available;
    if (provider == null) {
      throw new NullPointerException("Null provider");
    }
    this.provider = provider;
  }

  @Override
  public String voucherCode() {
    return voucherCode;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  @Nullable
  public String description() {
    return description;
  }

  @Override
  public Boolean available() {
    return available;
  }

  @Override
  public String provider() {
    return provider;
  }

  @Override
  public String toString() {
    return "SimpleVoucher{"
         + "voucherCode=" + voucherCode + ", "
         + "name=" + name + ", "
         + "description=" + description + ", "
         + "available=" + available + ", "
         + "provider=" + provider
         + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any SimpleVoucher through its accessors, not only this class, so other
    // implementations with the same values count as equal.
    if (o instanceof SimpleVoucher) {
      SimpleVoucher that = (SimpleVoucher) o;
      return (this.voucherCode.equals(that.voucherCode()))
           && (this.name.equals(that.name()))
           && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
           && (this.available.equals(that.available()))
           && (this.provider.equals(that.provider()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs one field's hash, so field order matters; the first
    // step gives 1000003 XOR voucherCode.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= voucherCode.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    // A null description adds 0 here, which agrees with equals treating two null descriptions as
    // equal.
    h ^= (description == null) ? 0 : description.hashCode();
    h *= 1000003;
    h ^= available.hashCode();
    h *= 1000003;
    h ^= provider.hashCode();
    return h;
  }

}
