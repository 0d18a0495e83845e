/*
 * Immutable wrapper around one required business id, with equality, hashing and the text form
 * based on that id alone.
 */
package uk.co.galvibex.order.models.body;

public abstract class $AutoValue_BusinessLastOrderBody extends BusinessLastOrderBody {

  private final Integer businessId;

  public $AutoValue_BusinessLastOrderBody(
      Integer businessId) {
    if (businessId == null) {
      throw new NullPointerException("Null businessId");
    }
    this.businessId = businessId;
  }

  @Override
  public Integer businessId() {
    return businessId;
  }

  @Override
  public String toString() {
    // For id 5 this yields "BusinessLastOrderBody{businessId=5}".
    return "BusinessLastOrderBody{"
        + "businessId=" + businessId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessLastOrderBody) {
      BusinessLastOrderBody that = (BusinessLastOrderBody) o;
      return (this.businessId.equals(that.businessId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // With businessId 5, Integer hashes to 5, so the result is 1000003 ^ 5 = 1000006.
    h$ ^= this.businessId.hashCode();
    return h$;
  }

}
