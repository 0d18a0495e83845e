/*
 * Holds two required Boolean flags as an immutable value for CheckPaymentProviderStatusResponse.
 * The constructor rejects a null for either flag, so once built each is true or false. equals
 * compares both flags, and hashCode folds them in declaration order.
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_CheckPaymentProviderStatusResponse extends CheckPaymentProviderStatusResponse {

  private final Boolean cybersource;

  private final Boolean testcybersource;

  public $AutoValue_CheckPaymentProviderStatusResponse(
      Boolean cybersource,
      Boolean testcybersource) {
    if (cybersource == null) {
      throw new NullPointerException("Null cybersource");
    }
    this.cybersource = cybersource;
    if (testcybersource == null) {
      throw new NullPointerException("Null testcybersource");
    }
    this.testcybersource = testcybersource;
  }

  @Override
  public Boolean cybersource() {
    return cybersource;
  }

  @Override
  public Boolean testcybersource() {
    return testcybersource;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckPaymentProviderStatusResponse) {
      CheckPaymentProviderStatusResponse that = (CheckPaymentProviderStatusResponse) o;
      return (this.cybersource.equals(that.cybersource()))
           && (this.testcybersource.equals(that.testcybersource()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Boolean hashes are 1231 for true and 1237 for false. With the first flag true, the first
    // round gives 1000003 ^ 1231 = 1001100, which is then multiplied, wrapping on overflow, before
    // the second flag's hash is XORed in.
    int h = 1;
    h *= 1000003;
    h ^= this.cybersource.hashCode();
    h *= 1000003;
    h ^= this.testcybersource.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CheckPaymentProviderStatusResponse{"
        + "cybersource=" + cybersource + ", "
        + "testcybersource=" + testcybersource
        + "}";
  }
}
