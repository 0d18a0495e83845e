/*
 * Holds the reply to a provisioning request as an immutable value with five optional fields. These
 * are a hash, a nested SecureCodeResponse, a warning message, an integer error code and an action.
 * Every field takes part in equals, hashCode and toString, in declaration order. The nested
 * response contributes through its own equals, hashCode and toString, so two replies match only if
 * their nested responses match too.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_ProvisionResponse extends ProvisionResponse {

  private final @Nullable String hash;

  /**
   * May be null. The constructor does not check any of the five arguments.
   */
  private final @Nullable SecureCodeResponse secureCode;

  private final @Nullable String authWarningMessage;

  private final @Nullable Integer errorCode;

  private final @Nullable String action;

  public $AutoValue_ProvisionResponse(
      @Nullable String hash,
      @Nullable SecureCodeResponse secureCode,
      @Nullable String authWarningMessage,
      @Nullable Integer errorCode,
      @Nullable String action) {
    this.hash = hash;
    this.secureCode = secureCode;
    this.authWarningMessage = authWarningMessage;
    this.errorCode = errorCode;
    this.action = action;
  }

  @Override
  public @Nullable String hash() {
    return hash;
  }

  /**
   * The nested response is tied to the JSON name "3ds" rather than secureCode.
   */
  @SerializedName("3ds")
  @Override
  public @Nullable SecureCodeResponse secureCode() {
    return secureCode;
  }

  @Override
  public @Nullable String authWarningMessage() {
    return authWarningMessage;
  }

  @Override
  public @Nullable Integer errorCode() {
    return errorCode;
  }

  @Override
  public @Nullable String action() {
    return action;
  }

  @Override
  public String toString() {
    return "ProvisionResponse{"
        + "hash=" + hash + ", "
        + "secureCode=" + secureCode + ", "
        + "authWarningMessage=" + authWarningMessage + ", "
        + "errorCode=" + errorCode + ", "
        + "action=" + action
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProvisionResponse) {
      ProvisionResponse that = (ProvisionResponse) o;
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.secureCode == null) ? (that.secureCode() == null) : this.secureCode.equals(that.secureCode()))
           && ((this.authWarningMessage == null) ? (that.authWarningMessage() == null) : this.authWarningMessage.equals(that.authWarningMessage()))
           && ((this.errorCode == null) ? (that.errorCode() == null) : this.errorCode.equals(that.errorCode()))
           && ((this.action == null) ? (that.action() == null) : this.action.equals(that.action()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field goes through multiply-then-XOR. With all five fields null, the value is 1000003
    // raised to the fifth power, wrapped to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (hash == null) ? 0 : hash.hashCode();
    h$ *= 1000003;
    h$ ^= (secureCode == null) ? 0 : secureCode.hashCode();
    h$ *= 1000003;
    h$ ^= (authWarningMessage == null) ? 0 : authWarningMessage.hashCode();
    h$ *= 1000003;
    // Integer's hash code is its own value, so an errorCode of 0 contributes the same as a null
    // one.
    h$ ^= (errorCode == null) ? 0 : errorCode.hashCode();
    h$ *= 1000003;
    h$ ^= (action == null) ? 0 : action.hashCode();
    return h$;
  }

}
