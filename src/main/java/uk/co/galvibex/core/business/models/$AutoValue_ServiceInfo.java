/*
 * Immutable value holding a non-null id string, name string and Boolean coming-soon flag.
 * Equality, hashing and toString all use the three fields together. The constructor checks the
 * fields in the order uniqueId, name, comingSoon.
 */
package uk.co.galvibex.core.business.models;

public abstract class $AutoValue_ServiceInfo extends ServiceInfo {

  private final String uniqueId;
  private final String name;
  private final Boolean comingSoon;

  public $AutoValue_ServiceInfo(
      String uniqueId,
      String name,
      Boolean comingSoon) {
    // The first null argument in that order throws NullPointerException with its field name, and
    // the later fields are never assigned.
    if (uniqueId == null) {
      throw new NullPointerException("Null uniqueId");
    }
    this.uniqueId = uniqueId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (comingSoon == null) {
      throw new NullPointerException("Null comingSoon");
    }
    this.comingSoon = comingSoon;
  }

  @Override
  public String uniqueId() {
    return uniqueId;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Boolean comingSoon() {
    return comingSoon;
  }

  @Override
  public String toString() {
    return "ServiceInfo{"
        + "uniqueId=" + uniqueId + ", "
        + "name=" + name + ", "
        + "comingSoon=" + comingSoon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ServiceInfo) {
      ServiceInfo that = (ServiceInfo) o;
      // Any ServiceInfo with equal id, name and flag matches, whatever its concrete class.
      return (this.uniqueId.equals(that.uniqueId()))
           && (this.name.equals(that.name()))
           && (this.comingSoon.equals(that.comingSoon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Field hashes are folded in the order uniqueId, name, comingSoon: multiply by 1000003, then
    // XOR, with int overflow wrapping.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.uniqueId.hashCode();
    h$ *= 1000003;
    h$ ^= this.name.hashCode();
    h$ *= 1000003;
    h$ ^= this.comingSoon.hashCode();
    return h$;
  }

}
