/*
 * Holds one location's registry entry as an immutable value: a revision string, an integer id and
 * a list of service strings, all required. Equality, hashing and the text form use the three
 * fields in the same order.
 */
package uk.co.galvibex.core.business.models.response;

import java.util.List;

public abstract class $AutoValue_LocationIdsResponse extends LocationIdsResponse {

  private final String revision;
  private final Integer id;
  private final List<String> services;

  public $AutoValue_LocationIdsResponse(
      String revision,
      Integer id,
      List<String> services) {
    if (revision == null) {
      throw new NullPointerException("Null revision");
    }
    this.revision = revision;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (services == null) {
      throw new NullPointerException("Null services");
    }
    this.services = services;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationIdsResponse) {
      LocationIdsResponse that = (LocationIdsResponse) o;
      // List equality is order-sensitive, so the same services in a different order make two
      // entries unequal.
      return (this.revision.equals(that.revision()))
           && (this.id.equals(that.id()))
           && (this.services.equals(that.services()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and XORing the field's
    // hash, in revision, id, services order.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= revision.hashCode();
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= services.hashCode();
    return h$;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String revision() {
    return revision;
  }

  @Override
  public List<String> services() {
    return services;
  }

  @Override
  public String toString() {
    return "LocationIdsResponse{"
        + "revision=" + revision
        + ", id=" + id
        + ", services=" + services
        + "}";
  }

}
