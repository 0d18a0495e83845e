/*
 * Wraps the list of LocationResponse values. The constructor rejects a null list but accepts an
 * empty one, and equality and hashing delegate entirely to that list, so both element order and
 * element equality decide the result.
 */
package uk.co.galvibex.core.business.models.response;

import java.util.List;

public abstract class $AutoValue_LocationsResponse extends LocationsResponse {

  private final List<LocationResponse> locations;

  public $AutoValue_LocationsResponse(
      List<LocationResponse> locations) {
    if (locations == null) {
      throw new NullPointerException("Null locations");
    }
    // The caller's list is stored as is, so any later change to it is visible through locations().
    this.locations = locations;
  }

  @Override
  public List<LocationResponse> locations() {
    return locations;
  }

  @Override
  public String toString() {
    return "LocationsResponse{"
        + "locations=" + locations
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationsResponse) {
      LocationsResponse that = (LocationsResponse) o;
      return (this.locations.equals(that.locations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // With one field, the hash is 1000003 XOR the list's hash. Under the List contract an empty
    // list hashes to 1, which gives 1000002.
    h$ ^= locations.hashCode();
    return h$;
  }

}
