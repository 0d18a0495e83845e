/*
 * Holds an immutable 3ds outcome made of two required boxed values, a success flag and an error
 * code. Equality, hashing and the string form cover both.
 */
package uk.co.galvibex.core.payments.models.local;

public final class AutoValue_Payment3dsResult extends Payment3dsResult {
  private final Boolean isSuccess;

  private final Integer errorCode;

  public AutoValue_Payment3dsResult(
      Boolean isSuccess,
      Integer errorCode) {
    // Both checks run in the constructor, so every instance holds non-null values and later
    // methods call them without guards.
    if (isSuccess == null) {
      throw new NullPointerException("Null isSuccess");
    }
    this.isSuccess = isSuccess;
    if (errorCode == null) {
      throw new NullPointerException("Null errorCode");
    }
    this.errorCode = errorCode;
  }

  @Override
  public Boolean isSuccess() {
    return isSuccess;
  }

  @Override
  public Integer errorCode() {
    return errorCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsResult) {
      Payment3dsResult that = (Payment3dsResult) o;
      // The boxed Integer is compared with equals, because == on boxed values compares identity,
      // which fails for equal numbers outside the small Integer cache.
      return (this.isSuccess.equals(that.isSuccess()))
           && (this.errorCode.equals(that.errorCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Worked example for isSuccess true: 1000003 XOR 1231 gives 1001100, which is then multiplied
    // by 1000003 before the error code's hash is XORed in.
    h ^= isSuccess.hashCode();
    h *= 1000003;
    h ^= errorCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Payment3dsResult{"
        + "isSuccess=" + isSuccess + ", "
        + "errorCode=" + errorCode
        + "}";
  }

}
