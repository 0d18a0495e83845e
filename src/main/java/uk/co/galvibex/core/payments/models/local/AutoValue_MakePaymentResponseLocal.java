/*
 * Holds an immutable make-payment response with three required values (a boxed success flag, a
 * PaymentResult.PAYMENT_STATUS and a boxed error code) and three optional ones (a
 * Payment3dsResult, a hash string and a SecureCodeResponse). The constructor enforces which values
 * are required. equals, hashCode and toString all walk the six fields in declaration order. The
 * secureCode accessor is annotated with Gson's SerializedName "3ds"; the backing field carries no
 * annotation.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;

public final class AutoValue_MakePaymentResponseLocal extends MakePaymentResponseLocal {
  private final Boolean isSuccess;

  private final PaymentResult.PAYMENT_STATUS status;

  private final Integer errorCode;

  private final Payment3dsResult payment3dsResult;

  private final String hash;

  private final SecureCodeResponse secureCode;

  public AutoValue_MakePaymentResponseLocal(
      Boolean isSuccess,
      PaymentResult.PAYMENT_STATUS status,
      Integer errorCode,
      @Nullable Payment3dsResult payment3dsResult,
      @Nullable String hash,
      @Nullable SecureCodeResponse secureCode) {
    // The required values are checked in parameter order, so when several are null the exception
    // names the first of isSuccess, status and errorCode.
    if (isSuccess == null) {
      throw new NullPointerException("Null isSuccess");
    }
    this.isSuccess = isSuccess;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    // errorCode is required even when isSuccess is true; the constructor does not relate the two
    // values.
    if (errorCode == null) {
      throw new NullPointerException("Null errorCode");
    }
    this.errorCode = errorCode;
    // The last three values are stored unchecked and may each be null.
    this.payment3dsResult = payment3dsResult;
    this.hash = hash;
    this.secureCode = secureCode;
  }

  @Override
  public Boolean isSuccess() {
    return isSuccess;
  }

  @Override
  public PaymentResult.PAYMENT_STATUS status() {
    return status;
  }

  /**
   * Never null at runtime because the constructor rejects null, which is what the NonNull
   * annotation declares.
   */
  @NonNull
  @Override
  public Integer errorCode() {
    return errorCode;
  }

  @Nullable
  @Override
  public Payment3dsResult payment3dsResult() {
    return payment3dsResult;
  }

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  /**
   * The Gson key "3ds" is attached to this accessor rather than to the secureCode field.
   */
  @SerializedName("3ds")
  @Nullable
  @Override
  public SecureCodeResponse secureCode() {
    return secureCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MakePaymentResponseLocal) {
      MakePaymentResponseLocal that = (MakePaymentResponseLocal) o;
      // The three required fields are dereferenced directly, since the constructor guarantees
      // them. The three optional ones use the null-safe form, where two nulls are equal.
      return (this.isSuccess.equals(that.isSuccess()))
           && (this.status.equals(that.status()))
           && (this.errorCode.equals(that.errorCode()))
           && ((this.payment3dsResult == null) ? (that.payment3dsResult() == null) : this.payment3dsResult.equals(that.payment3dsResult()))
           && ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.secureCode == null) ? (that.secureCode() == null) : this.secureCode.equals(that.secureCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Six rounds of multiplying by 1000003 and then XORing a field hash, with int wrap-around.
    // Each null optional field adds 0, and because the rounds run in a fixed order, moving a value
    // between fields changes the result.
    h *= 1000003;
    h ^= isSuccess.hashCode();
    h *= 1000003;
    h ^= status.hashCode();
    h *= 1000003;
    h ^= errorCode.hashCode();
    h *= 1000003;
    h ^= (payment3dsResult == null) ? 0 : this.payment3dsResult.hashCode();
    h *= 1000003;
    h ^= (hash == null) ? 0 : this.hash.hashCode();
    h *= 1000003;
    h ^= (secureCode == null) ? 0 : this.secureCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Builds the text from each field's own toString, printing "null" for any missing optional
    // value.
    return "MakePaymentResponseLocal{"
        + "isSuccess=" + isSuccess + ", "
        + "status=" + status + ", "
        + "errorCode=" + errorCode + ", "
        + "payment3dsResult=" + payment3dsResult + ", "
        + "hash=" + hash + ", "
        + "secureCode=" + secureCode
        + "}";
  }

}
