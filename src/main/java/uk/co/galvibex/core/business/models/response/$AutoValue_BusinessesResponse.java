/*
 * Wraps a required map of business responses keyed by integer id as an immutable value whose
 * equality and hash come from the map alone.
 */
package uk.co.galvibex.core.business.models.response;

import java.util.Map;

public abstract class $AutoValue_BusinessesResponse extends BusinessesResponse {

  private final Map<Integer, BusinessResponse> businesses;

  public $AutoValue_BusinessesResponse(
      Map<Integer, BusinessResponse> businesses) {
    if (businesses == null) {
      throw new NullPointerException("Null businesses");
    }
    // The map is kept as given, not copied.
    this.businesses = businesses;
  }

  @Override
  public Map<Integer, BusinessResponse> businesses() {
    return businesses;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessesResponse) {
      BusinessesResponse that = (BusinessesResponse) o;
      // Map equality ignores entry order, so two responses with the same id-to-business pairs are
      // equal.
      return (this.businesses.equals(that.businesses()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= businesses.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "BusinessesResponse{"
        + "businesses=" + businesses
        + "}";
  }

}
