/*
 * Immutable value holding one required status string, with value-based equality, hashing and a
 * readable toString.
 */
package uk.co.galvibex.loyalty.models;

public abstract class $AutoValue_LoyaltyCardNumberToBillResponse extends LoyaltyCardNumberToBillResponse {

  private final String status;

  public $AutoValue_LoyaltyCardNumberToBillResponse(
      String status) {
    // Rejecting null here keeps status() non-null for equals and hashCode.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String toString() {
    return "LoyaltyCardNumberToBillResponse{"
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any LoyaltyCardNumberToBillResponse through status(), not only this
    // subclass.
    if (o instanceof LoyaltyCardNumberToBillResponse) {
      LoyaltyCardNumberToBillResponse that = (LoyaltyCardNumberToBillResponse) o;
      return (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // The result is 1000003 XOR status.hashCode().
    h$ *= 1000003;
    h$ ^= status.hashCode();
    return h$;
  }

}
