/*
 * Wraps one required CheckLocation as an immutable value; equality, hash and text form all come
 * from that single field.
 */
package uk.co.galvibex.core.business.models.response;

import uk.co.galvibex.core.business.models.CheckLocation;

public abstract class $AutoValue_CheckLocationResponse extends CheckLocationResponse {

  private final CheckLocation location;

  public $AutoValue_CheckLocationResponse(
      CheckLocation location) {
    // A null location fails here with a NullPointerException naming the field, so location() never
    // returns null.
    if (location == null) {
      throw new NullPointerException("Null location");
    }
    this.location = location;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckLocationResponse) {
      CheckLocationResponse that = (CheckLocationResponse) o;
      return (this.location.equals(that.location()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 XOR the location's hash, one multiply and XOR step.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= location.hashCode();
    return h$;
  }

  @Override
  public CheckLocation location() {
    return location;
  }

  @Override
  public String toString() {
    return "CheckLocationResponse{"
        + "location=" + location
        + "}";
  }

}
