/*
 * Immutable latitude and longitude pair with value equality, rejecting null coordinates at
 * construction.
 */
package uk.co.galvibex.core.business.models.local;

public final class AutoValue_LatLng extends LatLng {

  private final Double lat;
  private final Double lng;

  public AutoValue_LatLng(
      Double lat,
      Double lng) {
    if (lat == null) {
      throw new NullPointerException("Null lat");
    }
    this.lat = lat;
    if (lng == null) {
      throw new NullPointerException("Null lng");
    }
    this.lng = lng;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LatLng) {
      LatLng that = (LatLng) o;
      // Compares with Double.equals, so 0.0 and -0.0 differ and NaN equals NaN; any LatLng can
      // match, not only this class.
      return (this.lat.equals(that.lat()))
           && (this.lng.equals(that.lng()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field hash in turn; for lat and lng both 0.0 the
    // result overflows to -721379959.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= lat.hashCode();
    h$ *= 1000003;
    h$ ^= lng.hashCode();
    return h$;
  }

  @Override
  public Double lat() {
    return lat;
  }

  @Override
  public Double lng() {
    return lng;
  }

  @Override
  public String toString() {
    return "LatLng{"
        + "lat=" + lat
        + ", lng=" + lng
        + "}";
  }

}
