/*
 * Holds an immutable payment request body made of an optional card security code, a required
 * PaymentContext and a required PaymentProvisionBody. The constructor sets all three once, and
 * accessors read them back. equals, hashCode and toString each walk the same three fields in the
 * same order, so two bodies with equal fields behave as one key in a set or map.
 */
package uk.co.galvibex.core.payments.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_PaymentBody extends PaymentBody {
  private final String cvc;

  private final PaymentContext legacyContent;

  private final PaymentProvisionBody paymentProvisionBody;

  public AutoValue_PaymentBody(
      @Nullable String cvc,
      PaymentContext legacyContent,
      PaymentProvisionBody paymentProvisionBody) {
    this.cvc = cvc;
    // legacyContent and paymentProvisionBody are checked here so equals and hashCode can
    // dereference them without guards. Passing null for either throws NullPointerException, while
    // a null cvc is accepted as given.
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
    // Matches any PaymentBody, reading the other side through its accessors. cvc alone is compared
    // null-safely because it is the only field allowed to be null.
    if (o instanceof PaymentBody) {
      PaymentBody that = (PaymentBody) o;
      return ((this.cvc == null) ? (that.cvc() == null) : this.cvc.equals(that.cvc()))
           && (this.legacyContent.equals(that.legacyContent()))
           && (this.paymentProvisionBody.equals(that.paymentProvisionBody()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is folded in by multiplying the running value by 1000003 and XORing that field's
    // hash, with int overflow wrapping. A null cvc adds 0, so after this first round the value is
    // exactly 1000003.
    h$ *= 1000003;
    h$ ^= (cvc == null) ? 0 : this.cvc.hashCode();
    h$ *= 1000003;
    h$ ^= legacyContent.hashCode();
    h$ *= 1000003;
    h$ ^= paymentProvisionBody.hashCode();
    return h$;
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
    return "PaymentBody{"
        + "cvc=" + cvc + ", "
        + "legacyContent=" + legacyContent + ", "
        + "paymentProvisionBody=" + paymentProvisionBody
        + "}";
  }

}
