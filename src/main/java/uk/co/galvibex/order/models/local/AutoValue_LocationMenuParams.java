/*
 * Identifies a menu request by a location id and an order type id, both required. The pair works
 * as a value key: two instances are equal exactly when both ids match, and the hash combines them
 * in order for use in hash-based collections.
 */
package uk.co.galvibex.order.models.local;

public final class AutoValue_LocationMenuParams extends LocationMenuParams {

  private final Integer locationId;
  private final Integer orderTypeId;

  public AutoValue_LocationMenuParams(
      Integer locationId,
      Integer orderTypeId) {
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    if (orderTypeId == null) {
      throw new NullPointerException("Null orderTypeId");
    }
    this.orderTypeId = orderTypeId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationMenuParams) {
      LocationMenuParams that = (LocationMenuParams) o;
      // Integer.equals compares values, so two separately boxed ids with the same number still
      // match.
      return (this.locationId.equals(that.locationId()))
           && (this.orderTypeId.equals(that.orderTypeId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For example, ids 1 and 2 give ((1000003 ^ 1) * 1000003) ^ 2, with int overflow wrapping;
    // exchanging the two ids gives a different hash.
    int h = 1000003;
    h ^= this.locationId.hashCode();
    h *= 1000003;
    h ^= this.orderTypeId.hashCode();
    return h;
  }

  @Override
  public Integer locationId() {
    return locationId;
  }

  @Override
  public Integer orderTypeId() {
    return orderTypeId;
  }

  @Override
  public String toString() {
    return "LocationMenuParams{"
         + "locationId=" + locationId + ", "
         + "orderTypeId=" + orderTypeId
        + "}";
  }

}
