/*
 * Holds a business response as an immutable value with an id, a name and optional logos, and
 * supplies the equality, hashing and text form its subclass inherits.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.Gallery;

public abstract class $AutoValue_BusinessResponse extends BusinessResponse {

  private final Integer id;
  private final String name;
  private final Gallery logos;

  public $AutoValue_BusinessResponse(
      Integer id,
      String name,
      @Nullable Gallery logos) {
    // Id and name are required and checked in declaration order, so a null id fails before name is
    // looked at; logos may be null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.logos = logos;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessResponse) {
      BusinessResponse that = (BusinessResponse) o;
      // A null logos equals only another null logos; otherwise Gallery.equals decides.
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && ((this.logos == null) ? (that.logos() == null) : this.logos.equals(that.logos()));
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
    h$ *= 1000003;
    // A null logos adds 0 to the hash, matching equals, which treats two null logos as equal.
    h$ ^= (logos == null) ? 0 : logos.hashCode();
    return h$;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  @Nullable
  public Gallery logos() {
    return logos;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "BusinessResponse{"
        + "id=" + id
        + ", name=" + name
        + ", logos=" + logos
        + "}";
  }

}
