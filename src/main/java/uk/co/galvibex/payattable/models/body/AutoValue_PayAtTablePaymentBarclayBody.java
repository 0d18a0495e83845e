/*
 * Pairs an optional card security code with a required PaymentContext and a required
 * PaymentProvisionBody in one immutable value. The class gives them value-based equality, hashing
 * and toString. It is final and extends PayAtTablePaymentBarclayBody, and construction fails fast
 * when either required part is null.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_PayAtTablePaymentBarclayBody extends PayAtTablePaymentBarclayBody {

  private final String cvc;
  private final PaymentContext legacyContent;
  private final PaymentProvisionBody paymentProvisionBody;

  public AutoValue_PayAtTablePaymentBarclayBody(
      @Nullable String cvc,
      PaymentContext legacyContent,
      PaymentProvisionBody paymentProvisionBody) {
    // cvc is stored without a check because the parameter is @Nullable. It is assigned before the
    // other checks, but a later null argument still aborts the whole construction.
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
    // toString includes the cvc value as it is, so the printed form contains whatever code was
    // supplied.
    return "PayAtTablePaymentBarclayBody{"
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
    if (o instanceof PayAtTablePaymentBarclayBody) {
      PayAtTablePaymentBarclayBody that = (PayAtTablePaymentBarclayBody) o;
      // cvc is compared null-safely. The two required parts use their own equals, so equality
      // depends on how PaymentContext and PaymentProvisionBody define it.
      return ((this.cvc == null) ? (that.cvc() == null) : this.cvc.equals(that.cvc()))
           && (this.legacyContent.equals(that.legacyContent()))
           && (this.paymentProvisionBody.equals(that.paymentProvisionBody()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null cvc contributes 0 after the first multiply. The other two fields follow in
    // declaration order.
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
