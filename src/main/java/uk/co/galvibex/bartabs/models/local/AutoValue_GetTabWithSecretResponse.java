/*
 * Immutable result holding a success flag, a UserState and a GetTabWithSecretError. The
 * constructor refuses null for all three, so even a successful response carries an error object,
 * and readers are expected to check isSuccess before looking at getError. equals compares the
 * three values through the other object's accessors and accepts any GetTabWithSecretResponse, and
 * hashCode mixes the same three values in the same order.
 */
package uk.co.galvibex.bartabs.models.local;

public final class AutoValue_GetTabWithSecretResponse extends GetTabWithSecretResponse {

  private final Boolean isSuccess;

  private final UserState getUserState;

  private final GetTabWithSecretError getError;

  /**
   * Checks in parameter order and throws NullPointerException for the first null argument, so
   * passing null for getError is rejected even when isSuccess is true.
   */
  public AutoValue_GetTabWithSecretResponse(
      Boolean isSuccess,
      UserState getUserState,
      GetTabWithSecretError getError) {
    if (isSuccess == null) {
      throw new NullPointerException("Null isSuccess");
    }
    this.isSuccess = isSuccess;
    if (getUserState == null) {
      throw new NullPointerException("Null getUserState");
    }
    this.getUserState = getUserState;
    if (getError == null) {
      throw new NullPointerException("Null getError");
    }
    this.getError = getError;
  }

  @Override
  public Boolean isSuccess() {
    return isSuccess;
  }

  @Override
  public UserState getUserState() {
    return getUserState;
  }

  @Override
  public GetTabWithSecretError getError() {
    return getError;
  }

  @Override
  public String toString() {
    return "GetTabWithSecretResponse{"
         + "isSuccess=" + isSuccess + ", "
         + "getUserState=" + getUserState + ", "
         + "getError=" + getError
        + "}";
  }

  /**
   * Delegates to the equals of UserState and GetTabWithSecretError, so whether two responses match
   * depends on how those types define equality.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetTabWithSecretResponse) {
      final GetTabWithSecretResponse that = (GetTabWithSecretResponse) o;
      return (this.isSuccess.equals(that.isSuccess()))
           && (this.getUserState.equals(that.getUserState()))
           && (this.getError.equals(that.getError()));
    }
    return false;
  }

  /**
   * Each value's hash is XOR-ed in after multiplying the running result by 1000003, in the same
   * order as the fields, consistent with equals.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.isSuccess.hashCode();
    h$ *= 1000003;
    h$ ^= this.getUserState.hashCode();
    h$ *= 1000003;
    h$ ^= this.getError.hashCode();
    return h$;
  }
}
