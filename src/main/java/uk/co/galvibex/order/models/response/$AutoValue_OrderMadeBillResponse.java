/*
 * Holds one order number, which may be null, as an immutable value. Equality, hashing and the
 * string form are all based on that number, so two responses with the same number are equal and
 * hash the same.
 */
package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_OrderMadeBillResponse extends OrderMadeBillResponse {

  private final String orderNumber;

  public $AutoValue_OrderMadeBillResponse(
      @Nullable String orderNumber) {
    this.orderNumber = orderNumber;
  }

  @Nullable
  @Override
  public String orderNumber() {
    return orderNumber;
  }

  @Override
  public String toString() {
    return "OrderMadeBillResponse{"
        + "orderNumber=" + orderNumber
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderMadeBillResponse) {
      OrderMadeBillResponse that = (OrderMadeBillResponse) o;
      // A null number equals only another null number, otherwise String.equals decides. The other
      // side is read through its accessor, so any subclass of the abstract type can match.
      return ((this.orderNumber == null) ? (that.orderNumber() == null) : this.orderNumber.equals(that.orderNumber()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null number adds 0, so the hash is then 1 * 1000003 ^ 0 = 1000003 for every such response.
    h$ ^= (orderNumber == null) ? 0 : this.orderNumber.hashCode();
    return h$;
  }

}
