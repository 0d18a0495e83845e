/*
 * Immutable value holding a required billId, with equality, hashing and text form all based on
 * that one property.
 */
package uk.co.galvibex.order.models.response;

public abstract class $AutoValue_CommitBasketResponse extends CommitBasketResponse {

  private final Integer billId;

  public $AutoValue_CommitBasketResponse(Integer billId) {
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any CommitBasketResponse compares through its billId() accessor, not only instances of this
    // class.
    if (o instanceof CommitBasketResponse) {
      CommitBasketResponse that = (CommitBasketResponse) o;
      return this.billId.equals(that.billId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For billId 7, 1 times 1000003 is 1000003, and XOR 7 gives 1000004.
    int h = 1;
    h *= 1000003;
    h ^= this.billId.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CommitBasketResponse{"
         + "billId=" + billId
        + "}";
  }
}
