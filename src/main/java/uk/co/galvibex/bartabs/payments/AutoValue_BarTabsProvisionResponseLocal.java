/*
 * Holds one bar-tab provision result as an immutable value: seven fields are set once in the
 * constructor and read through overriding accessors. errorCode and agreedAuth must be non-null,
 * while the other five may be null. equals, hashCode and toString all walk the same seven fields
 * in the same order, so two instances with equal fields compare equal and hash alike.
 */
package uk.co.galvibex.bartabs.payments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import uk.co.galvibex.core.payments.models.local.Payment3dsResult;
import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;

public final class AutoValue_BarTabsProvisionResponseLocal extends BarTabsProvisionResponseLocal {

  private final String hash;
  private final SecureCodeResponse secureCode;
  private final String authWarningMessage;
  /**
   * Boxed, but never null after construction, so equals and hashCode call its methods without a
   * null check; the same holds for agreedAuth.
   */
  private final Integer errorCode;
  private final String action;
  private final Payment3dsResult payment3dsResult;
  private final Boolean agreedAuth;

  /**
   * Nullable parameters are stored as given, while a null errorCode or agreedAuth throws
   * NullPointerException and no instance is created.
   */
  public AutoValue_BarTabsProvisionResponseLocal(
      @Nullable String hash,
      @Nullable SecureCodeResponse secureCode,
      @Nullable String authWarningMessage,
      Integer errorCode,
      @Nullable String action,
      @Nullable Payment3dsResult payment3dsResult,
      Boolean agreedAuth) {
    this.hash = hash;
    this.secureCode = secureCode;
    this.authWarningMessage = authWarningMessage;
    if (errorCode == null) {
      throw new NullPointerException("Null errorCode");
    }
    this.errorCode = errorCode;
    this.action = action;
    this.payment3dsResult = payment3dsResult;
    if (agreedAuth == null) {
      throw new NullPointerException("Null agreedAuth");
    }
    this.agreedAuth = agreedAuth;
  }

  @Nullable
  @Override
  public String action() {
    return action;
  }

  @Override
  public Boolean agreedAuth() {
    return agreedAuth;
  }

  @Nullable
  @Override
  public String authWarningMessage() {
    return authWarningMessage;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors rather than its fields, so it can match any
    // BarTabsProvisionResponseLocal, not only this class; nullable fields match when both sides
    // are null.
    if (o instanceof BarTabsProvisionResponseLocal) {
      BarTabsProvisionResponseLocal that = (BarTabsProvisionResponseLocal) o;
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.secureCode == null) ? (that.secureCode() == null) : this.secureCode.equals(that.secureCode()))
           && ((this.authWarningMessage == null) ? (that.authWarningMessage() == null) : this.authWarningMessage.equals(that.authWarningMessage()))
           && (this.errorCode.equals(that.errorCode()))
           && ((this.action == null) ? (that.action() == null) : this.action.equals(that.action()))
           && ((this.payment3dsResult == null) ? (that.payment3dsResult() == null) : this.payment3dsResult.equals(that.payment3dsResult()))
           && (this.agreedAuth.equals(that.agreedAuth()));
    }
    return false;
  }

  @NonNull
  @Override
  public Integer errorCode() {
    return errorCode;
  }

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field folds in by multiplying by 1000003 and then XORing in its hash, with 0 for null.
    // Starting from h = 1, the first step gives 1000003, which is then XORed with hash.hashCode(),
    // or left as is when hash is null.
    h *= 1000003;
    h ^= (hash == null) ? 0 : hash.hashCode();
    h *= 1000003;
    h ^= (secureCode == null) ? 0 : secureCode.hashCode();
    h *= 1000003;
    h ^= (authWarningMessage == null) ? 0 : authWarningMessage.hashCode();
    h *= 1000003;
    h ^= errorCode.hashCode();
    h *= 1000003;
    h ^= (action == null) ? 0 : action.hashCode();
    h *= 1000003;
    h ^= (payment3dsResult == null) ? 0 : payment3dsResult.hashCode();
    h *= 1000003;
    h ^= agreedAuth.hashCode();
    return h;
  }

  @Nullable
  @Override
  public Payment3dsResult payment3dsResult() {
    return payment3dsResult;
  }

  @SerializedName("3ds")
  @Nullable
  @Override
  public SecureCodeResponse secureCode() {
    return secureCode;
  }

  /**
   * Prints every field, with nulls shown as "null", under the base type's name.
   */
  @Override
  public String toString() {
    return "BarTabsProvisionResponseLocal{"
        + "hash=" + hash + ", "
        + "secureCode=" + secureCode + ", "
        + "authWarningMessage=" + authWarningMessage + ", "
        + "errorCode=" + errorCode + ", "
        + "action=" + action + ", "
        + "payment3dsResult=" + payment3dsResult + ", "
        + "agreedAuth=" + agreedAuth
        + "}";
  }

}
