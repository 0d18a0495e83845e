/*
 * Immutable order type made of a required id and a required name, compared and hashed by both.
 */
package uk.co.galvibex.order.models.response;

public abstract class $AutoValue_OrderTypeResponse extends OrderTypeResponse {

  private final Integer id;
  private final String name;

  public $AutoValue_OrderTypeResponse(
      Integer id,
      String name) {
    // A null id or name fails at construction with a NullPointerException naming it, so equals and
    // hashCode never need null checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "OrderTypeResponse{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderTypeResponse) {
      OrderTypeResponse that = (OrderTypeResponse) o;
      // Both id and name must match, and the other object may be any subclass of
      // OrderTypeResponse.
      return this.id.equals(that.id())
          && this.name.equals(that.name());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    return h$;
  }

}
