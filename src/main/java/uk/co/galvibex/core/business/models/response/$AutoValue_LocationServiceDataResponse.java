/*
 * Immutable value for one service entry at a location, made of uniqueId, name, optional
 * customData, statusId and openingHours. The constructor rejects null for every field but
 * customData. equals accepts any LocationServiceDataResponse and compares the five fields in
 * order, with customData compared null-safely. hashCode mixes the same fields in the same order,
 * so objects that are equal also hash alike.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.CustomData;

public abstract class $AutoValue_LocationServiceDataResponse extends LocationServiceDataResponse {

  private final String uniqueId;
  private final String name;
  @Nullable
  private final CustomData customData;
  private final Integer statusId;
  private final Availability openingHours;

  public $AutoValue_LocationServiceDataResponse(
      String uniqueId,
      String name,
      @Nullable CustomData customData,
      Integer statusId,
      Availability openingHours) {
    if (uniqueId == null) {
      throw new NullPointerException("Null uniqueId");
    }
    this.uniqueId = uniqueId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    // customData is stored without a check; it is the only field of the five that may be null.
    this.customData = customData;
    if (statusId == null) {
      throw new NullPointerException("Null statusId");
    }
    this.statusId = statusId;
    if (openingHours == null) {
      throw new NullPointerException("Null openingHours");
    }
    this.openingHours = openingHours;
  }

  @Override
  public String uniqueId() {
    return uniqueId;
  }

  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public CustomData customData() {
    // May return null when no custom data was supplied.
    return customData;
  }

  @Override
  public Integer statusId() {
    return statusId;
  }

  @Override
  public Availability openingHours() {
    return openingHours;
  }

  @Override
  public String toString() {
    return "LocationServiceDataResponse{"
        + "uniqueId=" + uniqueId + ", "
        + "name=" + name + ", "
        + "customData=" + customData + ", "
        + "statusId=" + statusId + ", "
        + "openingHours=" + openingHours
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationServiceDataResponse) {
      LocationServiceDataResponse that = (LocationServiceDataResponse) o;
      // The non-null fields are compared with a direct equals call. customData matches when both
      // sides are null, or when both are non-null and equal.
      return (this.uniqueId.equals(that.uniqueId()))
          && (this.name.equals(that.name()))
          && ((this.customData == null) ? (that.customData() == null) : this.customData.equals(that.customData()))
          && (this.statusId.equals(that.statusId()))
          && (this.openingHours.equals(that.openingHours()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= uniqueId.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    // A null customData adds 0 to the hash, matching the null-equals-null rule in equals.
    h$ ^= (customData == null) ? 0 : customData.hashCode();
    h$ *= 1000003;
    h$ ^= statusId.hashCode();
    h$ *= 1000003;
    h$ ^= openingHours.hashCode();
    return h$;
  }

}
