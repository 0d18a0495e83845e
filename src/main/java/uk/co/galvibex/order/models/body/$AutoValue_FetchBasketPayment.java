/*
 * Immutable holder of a required payment amount kept as a String, with equality, hashing and the
 * text form based on that string alone.
 */
package uk.co.galvibex.order.models.body;

public abstract class $AutoValue_FetchBasketPayment extends FetchBasketPayment {

  private final String amount;

  public $AutoValue_FetchBasketPayment(
      String amount) {
    // Only null is rejected; the text is not parsed or checked for a numeric form.
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
  }

  @Override
  public String amount() {
    return amount;
  }

  @Override
  public String toString() {
    return "FetchBasketPayment{"
        + "amount=" + amount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FetchBasketPayment) {
      FetchBasketPayment that = (FetchBasketPayment) o;
      // String equality is exact, so "5.0" and "5.00" count as different amounts.
      return (this.amount.equals(that.amount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.amount.hashCode();
    return h$;
  }

}
