/*
 * Holds an immutable payment result made of a required PAYMENT_STATUS, an optional hash, an
 * optional error code and a required PaymentDataLocal. The nested PaymentDataLocal is compared and
 * hashed through its own methods, so a result's equality reaches down to the provision and
 * make-payment responses it carries.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

public final class AutoValue_PaymentResult extends PaymentResult {
  private final PAYMENT_STATUS status;

  private final String hash;

  private final Integer errorCode;

  private final PaymentDataLocal paymentData;

  public AutoValue_PaymentResult(
      PAYMENT_STATUS status,
      @Nullable String hash,
      @Nullable Integer errorCode,
      PaymentDataLocal paymentData) {
    // status and paymentData are checked in parameter order and reject null. hash and errorCode
    // are stored as given, so errorCode here may be null, unlike the one in
    // MakePaymentResponseLocal.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.hash = hash;
    this.errorCode = errorCode;
    if (paymentData == null) {
      throw new NullPointerException("Null paymentData");
    }
    this.paymentData = paymentData;
  }

  @Override
  public PAYMENT_STATUS status() {
    return status;
  }

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  @Nullable
  @Override
  public Integer errorCode() {
    return errorCode;
  }

  @Override
  public PaymentDataLocal paymentData() {
    return paymentData;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentResult) {
      PaymentResult that = (PaymentResult) o;
      // paymentData is compared with its equals, so two results built around separate but
      // field-equal data objects are still equal.
      return (this.status.equals(that.status()))
           && ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.errorCode == null) ? (that.errorCode() == null) : this.errorCode.equals(that.errorCode()))
           && (this.paymentData.equals(that.paymentData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= (hash == null) ? 0 : this.hash.hashCode();
    h$ *= 1000003;
    h$ ^= (errorCode == null) ? 0 : this.errorCode.hashCode();
    h$ *= 1000003;
    // paymentData adds its own hash in the last round, which keeps hashCode consistent with the
    // equals check above.
    h$ ^= paymentData.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    // The nested paymentData prints through its own toString, producing a section nested inside
    // this string.
    return "PaymentResult{"
        + "status=" + status + ", "
        + "hash=" + hash + ", "
        + "errorCode=" + errorCode + ", "
        + "paymentData=" + paymentData
        + "}";
  }

}
