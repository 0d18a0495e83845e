/*
 * Holds a business service's data response as an immutable value: a unique id, a name and optional
 * CustomData, with equality, hashing and text form built from all three fields.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.CustomData;

public abstract class $AutoValue_BusinessServiceDataResponse extends BusinessServiceDataResponse {

  private final String uniqueId;
  private final String name;
  private final CustomData customData;

  public $AutoValue_BusinessServiceDataResponse(
      String uniqueId,
      String name,
      @Nullable CustomData customData) {
    // uniqueId and name must be non-null and throw NullPointerException naming the field;
    // customData is stored even when null.
    if (uniqueId == null) {
      throw new NullPointerException("Null uniqueId");
    }
    this.uniqueId = uniqueId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.customData = customData;
  }

  @Override
  @Nullable
  public CustomData customData() {
    return customData;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessServiceDataResponse) {
      BusinessServiceDataResponse that = (BusinessServiceDataResponse) o;
      // Accepts any BusinessServiceDataResponse and compares through its accessors, so objects of
      // different subclasses are equal when all three values match.
      return (this.uniqueId.equals(that.uniqueId()))
           && (this.name.equals(that.name()))
           && ((this.customData == null) ? (that.customData() == null) : this.customData.equals(that.customData()));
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
    // A null customData adds 0 to the hash, so it hashes the same way equals compares it.
    h$ ^= (customData == null) ? 0 : customData.hashCode();
    return h$;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "BusinessServiceDataResponse{"
        + "uniqueId=" + uniqueId
        + ", name=" + name
        + ", customData=" + customData
        + "}";
  }

  @Override
  public String uniqueId() {
    return uniqueId;
  }

}
