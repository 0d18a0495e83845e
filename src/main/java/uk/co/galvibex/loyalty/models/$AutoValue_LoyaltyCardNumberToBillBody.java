/*
 * Immutable value holding one required loyalty card number, with value-based equality, hashing and
 * a readable toString.
 */
package uk.co.galvibex.loyalty.models;

public abstract class $AutoValue_LoyaltyCardNumberToBillBody extends LoyaltyCardNumberToBillBody {

  private final String loyaltyCardNumber;

  public $AutoValue_LoyaltyCardNumberToBillBody(
      String loyaltyCardNumber) {
    // A null number is rejected here, so loyaltyCardNumber() is never null and equals/hashCode can
    // call it directly.
    if (loyaltyCardNumber == null) {
      throw new NullPointerException("Null loyaltyCardNumber");
    }
    this.loyaltyCardNumber = loyaltyCardNumber;
  }

  @Override
  public String loyaltyCardNumber() {
    return loyaltyCardNumber;
  }

  @Override
  public String toString() {
    return "LoyaltyCardNumberToBillBody{"
        + "loyaltyCardNumber=" + loyaltyCardNumber
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any LoyaltyCardNumberToBillBody through its accessor, not only this concrete class.
    if (o instanceof LoyaltyCardNumberToBillBody) {
      LoyaltyCardNumberToBillBody that = (LoyaltyCardNumberToBillBody) o;
      return (this.loyaltyCardNumber.equals(that.loyaltyCardNumber()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Gives 1 * 1000003 = 1000003, which is then XORed with the string's hash.
    h$ *= 1000003;
    h$ ^= loyaltyCardNumber.hashCode();
    return h$;
  }

}
