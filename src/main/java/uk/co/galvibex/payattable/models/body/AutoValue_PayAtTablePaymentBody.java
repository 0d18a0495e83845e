/*
 * Pairs an optional card security code with a required PaymentContext and a required
 * PaymentProvisionBody in one immutable value. The class gives them value-based equality, hashing
 * and toString. It is final and extends PayAtTablePaymentBody, and construction fails with a
 * NullPointerException when either required part is null.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_PayAtTablePaymentBody extends PayAtTablePaymentBody {

  private final String cvc;
  private final PaymentContext legacyContent;
  private final PaymentProvisionBody paymentProvisionBody;

  public AutoValue_PayAtTablePaymentBody(
      @Nullable String cvc,
      PaymentContext legacyContent,
      PaymentProvisionBody paymentProvisionBody) {
    // cvc may be null and is kept as given. legacyContent is checked next, then
    // paymentProvisionBody, so the exception names the first null one in that order.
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
  public PaymentContext legacyContent() {
    return legacyContent;
  }

  @Override
  public PaymentProvisionBody paymentProvisionBody() {
    return paymentProvisionBody;
  }

  @Override
  public String toString() {
    // The string holds the raw cvc text and the full toString of both nested values.
    return "PayAtTablePaymentBody{"
        + "cvc=" + cvc + ", "
        + "legacyContent=" + legacyContent + ", "
        + "paymentProvisionBody=" + paymentProvisionBody
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PayAtTablePaymentBody) {
      PayAtTablePaymentBody that = (PayAtTablePaymentBody) o;
      // Matches any PayAtTablePaymentBody by value. cvc is compared null-safely, and the two
      // required parts are compared through their own equals.
      return ((this.cvc == null) ? (that.cvc() == null) : this.cvc.equals(that.cvc()))
           && (this.legacyContent.equals(that.legacyContent()))
           && (this.paymentProvisionBody.equals(that.paymentProvisionBody()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null cvc adds 0. Otherwise each field is mixed in with the multiply-by-1000003-then-XOR
    // step, in declaration order, which keeps the hash consistent with equals.
    int h = 1;
    h *= 1000003;
    h ^= (cvc == null) ? 0 : this.cvc.hashCode();
    h *= 1000003;
    h ^= this.legacyContent.hashCode();
    h *= 1000003;
    h ^= this.paymentProvisionBody.hashCode();
    return h;
  }

}
