/*
 * Carries one optional authentication status string as an immutable value. Its equality, hash code
 * and text form depend only on that string.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_Payment3dsStatusResponse extends Payment3dsStatusResponse {

  private final @Nullable String authStatus;

  public $AutoValue_Payment3dsStatusResponse(
      @Nullable String authStatus) {
    this.authStatus = authStatus;
  }

  /**
   * The accessor carries the JSON name "3dsAuthStatus", which differs from the Java name
   * authStatus. Renaming either one does not rename the other.
   */
  @SerializedName("3dsAuthStatus")
  @Override
  public @Nullable String authStatus() {
    return authStatus;
  }

  @Override
  public String toString() {
    return "Payment3dsStatusResponse{"
        + "authStatus=" + authStatus
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsStatusResponse) {
      Payment3dsStatusResponse that = (Payment3dsStatusResponse) o;
      // Two objects whose authStatus is null are equal.
      return ((this.authStatus == null) ? (that.authStatus() == null) : this.authStatus.equals(that.authStatus()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (authStatus == null) ? 0 : authStatus.hashCode();
    return h$;
  }

}
