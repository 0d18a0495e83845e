/*
 * Immutable value holder for the inputs of an order payment: basket, cvc, payment context, card
 * id, duplicate-confirmation flag and basket response. The constructor rejects any null with a
 * NullPointerException naming the field. Because of that, the accessors, equals and hashCode
 * dereference the fields without null checks. Equality and hashing cover all six fields.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.order.models.response.BasketResponse;

public final class AutoValue_OrderMakePaymentBody extends OrderMakePaymentBody {

  private final BasketModel basket;

  private final String cvc;

  private final PaymentContext legacyContext;

  private final Integer creditCardId;

  private final Boolean confirmDuplicate;

  private final BasketResponse response;

  public AutoValue_OrderMakePaymentBody(
      BasketModel basket,
      String cvc,
      PaymentContext legacyContext,
      Integer creditCardId,
      Boolean confirmDuplicate,
      BasketResponse response) {
    // Checks run in parameter order, so when several arguments are null the message names the
    // first one. For example, a null basket and a null cvc give "Null basket".
    if (basket == null) {
      throw new NullPointerException("Null basket");
    }
    this.basket = basket;
    if (cvc == null) {
      throw new NullPointerException("Null cvc");
    }
    this.cvc = cvc;
    if (legacyContext == null) {
      throw new NullPointerException("Null legacyContext");
    }
    this.legacyContext = legacyContext;
    if (creditCardId == null) {
      throw new NullPointerException("Null creditCardId");
    }
    this.creditCardId = creditCardId;
    if (confirmDuplicate == null) {
      throw new NullPointerException("Null confirmDuplicate");
    }
    this.confirmDuplicate = confirmDuplicate;
    if (response == null) {
      throw new NullPointerException("Null response");
    }
    this.response = response;
  }

  @Override
  public BasketModel basket() {
    return basket;
  }

  @Override
  public Boolean confirmDuplicate() {
    return confirmDuplicate;
  }

  @Override
  public Integer creditCardId() {
    return creditCardId;
  }

  @Override
  public String cvc() {
    return cvc;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any OrderMakePaymentBody, not just this class, and reads the other side through its
    // accessors. Fields are compared with equals, so two bodies holding equal but distinct baskets
    // are equal.
    if (o instanceof OrderMakePaymentBody) {
      OrderMakePaymentBody that = (OrderMakePaymentBody) o;
      return (this.basket.equals(that.basket()))
           && (this.cvc.equals(that.cvc()))
           && (this.legacyContext.equals(that.legacyContext()))
           && (this.creditCardId.equals(that.creditCardId()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.response.equals(that.response()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, so
    // field order matters and int overflow simply wraps. The first step with a basket hash of 5
    // gives 1000003 ^ 5 = 1000006.
    int h = 1;
    h *= 1000003;
    h ^= this.basket.hashCode();
    h *= 1000003;
    h ^= this.cvc.hashCode();
    h *= 1000003;
    h ^= this.legacyContext.hashCode();
    h *= 1000003;
    h ^= this.creditCardId.hashCode();
    h *= 1000003;
    h ^= this.confirmDuplicate.hashCode();
    h *= 1000003;
    h ^= this.response.hashCode();
    return h;
  }

  @Override
  public PaymentContext legacyContext() {
    return legacyContext;
  }

  @Override
  public BasketResponse response() {
    return response;
  }

  @Override
  public String toString() {
    return "OrderMakePaymentBody{"
        + "basket=" + basket + ", "
        + "cvc=" + cvc + ", "
        + "legacyContext=" + legacyContext + ", "
        + "creditCardId=" + creditCardId + ", "
        + "confirmDuplicate=" + confirmDuplicate + ", "
        + "response=" + response
        + "}";
  }

}
