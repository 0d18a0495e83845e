/*
 * Wraps the required list of location entries as an immutable value whose equality, hash and text
 * form come from that list alone.
 */
package uk.co.galvibex.core.business.models.response;

import java.util.List;

public abstract class $AutoValue_LocationRegistryResponse extends LocationRegistryResponse {

  private final List<LocationIdsResponse> locations;

  public $AutoValue_LocationRegistryResponse(
      List<LocationIdsResponse> locations) {
    if (locations == null) {
      throw new NullPointerException("Null locations");
    }
    // The list is kept as given, not copied.
    this.locations = locations;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationRegistryResponse) {
      LocationRegistryResponse that = (LocationRegistryResponse) o;
      // Compares the lists element by element in order using each entry's equals, so reordering
      // locations breaks equality.
      return (this.locations.equals(that.locations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= locations.hashCode();
    return h$;
  }

  @Override
  public List<LocationIdsResponse> locations() {
    return locations;
  }

  @Override
  public String toString() {
    return "LocationRegistryResponse{"
        + "locations=" + locations
        + "}";
  }

}
