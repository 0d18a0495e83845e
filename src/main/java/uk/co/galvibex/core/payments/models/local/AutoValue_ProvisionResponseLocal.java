/*
 * Immutable implementation of ProvisionResponseLocal with value equality. equals and hashCode
 * cover the same six fields, so equal objects hash alike and work as set members or map keys. A
 * field can only be changed through withPayment3dsResult, which builds a copy.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;

/**
 * Value class of ProvisionResponseLocal, in the shape of the generated AutoValue classes. errorCode
 * is required; every other field may be null.
 */
public final class AutoValue_ProvisionResponseLocal extends ProvisionResponseLocal {

  private final String hash;

  private final SecureCodeResponse secureCode;

  private final String authWarningMessage;

  private final Integer errorCode;

  private final String action;

  private final Payment3dsResult payment3dsResult;

  public AutoValue_ProvisionResponseLocal(
      @Nullable String hash,
      @Nullable SecureCodeResponse secureCode,
      @Nullable String authWarningMessage,
      Integer errorCode,
      @Nullable String action,
      @Nullable Payment3dsResult payment3dsResult) {
    this.hash = hash;
    this.secureCode = secureCode;
    this.authWarningMessage = authWarningMessage;
    // Checked here rather than where it is used, so equals and hashCode can call errorCode
    // directly without a null test.
    if (errorCode == null) {
      throw new NullPointerException("Null errorCode");
    }
    this.errorCode = errorCode;
    this.action = action;
    this.payment3dsResult = payment3dsResult;
  }

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  @Nullable
  @Override
  public SecureCodeResponse secureCode() {
    return secureCode;
  }

  @Nullable
  @Override
  public String authWarningMessage() {
    return authWarningMessage;
  }

  @Override
  public Integer errorCode() {
    return errorCode;
  }

  @Nullable
  @Override
  public String action() {
    return action;
  }

  @Nullable
  @Override
  public Payment3dsResult payment3dsResult() {
    return payment3dsResult;
  }

  @Override
  public String toString() {
    // Prints each field with its name; null fields print as null.
    return "ProvisionResponseLocal{"
        + "hash=" + hash + ", "
        + "secureCode=" + secureCode + ", "
        + "authWarningMessage=" + authWarningMessage + ", "
        + "errorCode=" + errorCode + ", "
        + "action=" + action + ", "
        + "payment3dsResult=" + payment3dsResult
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ProvisionResponseLocal and reads the other side through its accessors, so a
    // different implementation holding the same values is equal.
    if (o instanceof ProvisionResponseLocal) {
      ProvisionResponseLocal that = (ProvisionResponseLocal) o;
      // Fields are compared with equals, and two nulls count as equal; errorCode needs no null
      // test because the constructor rejects null.
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.secureCode == null) ? (that.secureCode() == null) : this.secureCode.equals(that.secureCode()))
           && ((this.authWarningMessage == null) ? (that.authWarningMessage() == null) : this.authWarningMessage.equals(that.authWarningMessage()))
           && (this.errorCode.equals(that.errorCode()))
           && ((this.action == null) ? (that.action() == null) : this.action.equals(that.action()))
           && ((this.payment3dsResult == null) ? (that.payment3dsResult() == null) : this.payment3dsResult.equals(that.payment3dsResult()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and each step multiplies by 1000003 and XORs in one field's hash (0 for null)
    // in declaration order; e.g. with a null hash the first two steps give 1000003.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (hash == null) ? 0 : hash.hashCode();
    h$ *= 1000003;
    h$ ^= (secureCode == null) ? 0 : secureCode.hashCode();
    h$ *= 1000003;
    h$ ^= (authWarningMessage == null) ? 0 : authWarningMessage.hashCode();
    h$ *= 1000003;
    h$ ^= errorCode.hashCode();
    h$ *= 1000003;
    h$ ^= (action == null) ? 0 : action.hashCode();
    h$ *= 1000003;
    h$ ^= (payment3dsResult == null) ? 0 : payment3dsResult.hashCode();
    return h$;
  }

  @Override
  public ProvisionResponseLocal withPayment3dsResult(Payment3dsResult payment3dsResult) {
    // All other fields are shared by reference, and this instance stays unchanged.
    return new AutoValue_ProvisionResponseLocal(hash, secureCode, authWarningMessage, errorCode, action,
        payment3dsResult);
  }
}
