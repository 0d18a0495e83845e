/*
 * Wraps a required list of bill responses with value semantics: equality, hash and text form all
 * come from that list alone.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $AutoValue_LastOrdersResponse extends LastOrdersResponse {

  private final List<OrderBillResponse> bills;

  public $AutoValue_LastOrdersResponse(
      List<OrderBillResponse> bills) {
    // A null list is rejected here, while an empty list is accepted and kept.
    if (bills == null) {
      throw new NullPointerException("Null bills");
    }
    this.bills = bills;
  }

  @Override
  public List<OrderBillResponse> bills() {
    return bills;
  }

  @Override
  public String toString() {
    return "LastOrdersResponse{"
        + "bills=" + bills
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LastOrdersResponse) {
      LastOrdersResponse that = (LastOrdersResponse) o;
      return (this.bills.equals(that.bills()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 1000003 before the XOR, so an empty list, whose hash is 1,
    // gives 1000003 ^ 1 = 1000002.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= bills.hashCode();
    return h$;
  }

}
