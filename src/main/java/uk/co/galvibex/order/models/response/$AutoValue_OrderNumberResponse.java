/*
 * Immutable wrapper around one required bill, with equality, hashing and the string form all taken
 * from that bill.
 */
package uk.co.galvibex.order.models.response;

public abstract class $AutoValue_OrderNumberResponse extends OrderNumberResponse {

  private final OrderMadeBillResponse bill;

  public $AutoValue_OrderNumberResponse(
      OrderMadeBillResponse bill) {
    // Rejecting null here lets equals and hashCode call the bill's methods without a check.
    if (bill == null) {
      throw new NullPointerException("Null bill");
    }
    this.bill = bill;
  }

  @Override
  public OrderMadeBillResponse bill() {
    return bill;
  }

  @Override
  public String toString() {
    return "OrderNumberResponse{"
        + "bill=" + bill
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderNumberResponse) {
      OrderNumberResponse that = (OrderNumberResponse) o;
      // Equality is delegated to the bill's own equals.
      return this.bill.equals(that.bill());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= bill.hashCode();
    return h$;
  }

}
