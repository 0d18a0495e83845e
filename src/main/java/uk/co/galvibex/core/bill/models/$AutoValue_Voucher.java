/*
 * An immutable value for a voucher: the constructor checks and stores nine fields, the accessors
 * return them, and toString, equals and hashCode are each built from all nine. Seven fields must
 * be non-null when it is built. Only error and redeemedOn may be null, and equals and hashCode
 * handle null in those two. The class is abstract, so instances come from a concrete subclass.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

public abstract class $AutoValue_Voucher extends Voucher {

  private final Integer voucherId;
  private final String code;
  private final String name;
  private final String provider;
  private final String status;
  @Nullable
  private final String error;
  private final Integer userId;
  private final Long appliedOn;
  @Nullable
  private final Long redeemedOn;

  public $AutoValue_Voucher(
      Integer voucherId,
      String code,
      String name,
      String provider,
      String status,
      @Nullable String error,
      Integer userId,
      Long appliedOn,
      @Nullable Long redeemedOn) {
    // Each required argument is checked just before it is stored, so the NullPointerException
    // message names the first null argument in parameter order. Error and redeemedOn are stored
    // without a check.
    if (voucherId == null) {
      throw new NullPointerException("Null voucherId");
    }
    this.voucherId = voucherId;
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (provider == null) {
      throw new NullPointerException("Null provider");
    }
    this.provider = provider;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.error = error;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (appliedOn == null) {
      throw new NullPointerException("Null appliedOn");
    }
    this.appliedOn = appliedOn;
    this.redeemedOn = redeemedOn;
  }

  @Override
  public Integer voucherId() {
    return voucherId;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String provider() {
    return provider;
  }

  @Override
  public String status() {
    return status;
  }

  @Nullable
  @Override
  public String error() {
    return error;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public Long appliedOn() {
    return appliedOn;
  }

  @Nullable
  @Override
  public Long redeemedOn() {
    return redeemedOn;
  }

  @Override
  public String toString() {
    // Every field is printed, and a null optional field shows as the text null.
    return "Voucher{"
        + "voucherId=" + voucherId + ", "
        + "code=" + code + ", "
        + "name=" + name + ", "
        + "provider=" + provider + ", "
        + "status=" + status + ", "
        + "error=" + error + ", "
        + "userId=" + userId + ", "
        + "appliedOn=" + appliedOn + ", "
        + "redeemedOn=" + redeemedOn
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Values are read through Voucher's accessors rather than its fields, so any Voucher with the
    // same nine values compares equal, not only this class.
    if (o instanceof Voucher) {
      Voucher that = (Voucher) o;
      // Required fields call equals directly, since the constructor rules out null. The two
      // nullable fields match when both are null or when they are equal.
      return this.voucherId.equals(that.voucherId())
          && this.code.equals(that.code())
          && this.name.equals(that.name())
          && this.provider.equals(that.provider())
          && this.status.equals(that.status())
          && (this.error == null ? that.error() == null : this.error.equals(that.error()))
          && this.userId.equals(that.userId())
          && this.appliedOn.equals(that.appliedOn())
          && (this.redeemedOn == null ? that.redeemedOn() == null : this.redeemedOn.equals(that.redeemedOn()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in declaration order: the running value is multiplied by 1000003 and
    // then XORed with that field's hash. A null optional field adds 0, which keeps hashCode
    // consistent with equals. Int overflow in the multiply wraps silently.
    int h = 1;
    h *= 1000003;
    h ^= voucherId.hashCode();
    h *= 1000003;
    h ^= code.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= provider.hashCode();
    h *= 1000003;
    h ^= status.hashCode();
    h *= 1000003;
    h ^= (error == null) ? 0 : error.hashCode();
    h *= 1000003;
    h ^= userId.hashCode();
    h *= 1000003;
    h ^= appliedOn.hashCode();
    h *= 1000003;
    h ^= (redeemedOn == null) ? 0 : redeemedOn.hashCode();
    return h;
  }

}
