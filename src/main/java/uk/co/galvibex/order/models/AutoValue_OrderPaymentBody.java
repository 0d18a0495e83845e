/*
 * Immutable value object for an order payment request, pairing an optional CVC with a payment
 * context and a provision body. Only cvc may be null; equality, hashing and the text form cover
 * all three fields.
 */
package uk.co.galvibex.order.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_OrderPaymentBody extends OrderPaymentBody {

  private final String cvc;

  private final PaymentContext legacyContent;

  private final PaymentProvisionBody paymentProvisionBody;

  public AutoValue_OrderPaymentBody(
      @Nullable String cvc,
      PaymentContext legacyContent,
      PaymentProvisionBody paymentProvisionBody) {
    // cvc is stored without a check, unlike the other two fields, which throw NullPointerException
    // when null.
    this.cvc = cvc;
    if (legacyContent == null) {
      throw new NullPointerException("Null legacyContent");
    }
    this.legacyContent = legacyContent;
    if (paymentProvisionBody == null) {
      throw new NullPointerException("Null paymentProvisionBody");
    }
    this.paymentProvisionBody = paymentProvisionBody;
  }

  @Nullable
  @Override
  public String cvc() {
    return cvc;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderPaymentBody) {
      OrderPaymentBody that = (OrderPaymentBody) o;
      // Two null cvc values match; a null and a non-null never do.
      return ((this.cvc == null) ? (that.cvc() == null) : this.cvc.equals(that.cvc()))
           && (this.legacyContent.equals(that.legacyContent()))
           && (this.paymentProvisionBody.equals(that.paymentProvisionBody()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null cvc contributes 0, keeping the hash consistent with equals; e.g. with a null cvc, h
    // stays 1000003 ^ 0 = 1000003 before the next multiply.
    h ^= (cvc == null) ? 0 : this.cvc.hashCode();
    h *= 1000003;
    h ^= this.legacyContent.hashCode();
    h *= 1000003;
    h ^= this.paymentProvisionBody.hashCode();
    return h;
  }

  @Override
  public PaymentContext legacyContent() {
    return legacyContent;
  }

  @Override
  public PaymentProvisionBody paymentProvisionBody() {
    return paymentProvisionBody;
  }

  @Override
  public String toString() {
    return "OrderPaymentBody{"
        + "cvc=" + cvc + ", "
        + "legacyContent=" + legacyContent + ", "
        + "paymentProvisionBody=" + paymentProvisionBody
        + "}";
  }

}
