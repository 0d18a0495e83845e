/*
 * Wraps one required list of upsell targets as a value object. Two instances with equal lists are
 * interchangeable in sets or as map keys, because equals, hashCode and toString each derive from
 * that list only.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

public abstract class $AutoValue_UpsellActionsFacade extends UpsellActionsFacade {

  private final List<UpsellToFacade> upsellToFacade;

  public $AutoValue_UpsellActionsFacade(
      List<UpsellToFacade> upsellToFacade) {
    if (upsellToFacade == null) {
      throw new NullPointerException("Null upsellToFacade");
    }
    this.upsellToFacade = upsellToFacade;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpsellActionsFacade) {
      UpsellActionsFacade that = (UpsellActionsFacade) o;
      // Reading the other side through upsellToFacade() lets equality work against any
      // UpsellActionsFacade implementation.
      return (this.upsellToFacade.equals(that.upsellToFacade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    // An empty list hashes to 1 under List.hashCode, so the result is 1000003 ^ 1 = 1000002.
    h ^= this.upsellToFacade.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "UpsellActionsFacade{"
         + "upsellToFacade=" + upsellToFacade
        + "}";
  }

  @Override
  public List<UpsellToFacade> upsellToFacade() {
    return upsellToFacade;
  }

}
