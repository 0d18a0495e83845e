/*
 * Ties one upsell target response to the basket items it offers; both are required to be non-null.
 * Equality, hashing and the text form cover both fields. The item list is stored by reference as
 * passed, so its contents at call time decide equals and hashCode.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.order.models.response.UpsellToResponse;

public abstract class $AutoValue_UpsellToFacade extends UpsellToFacade {

  private final UpsellToResponse upsellTo;
  private final List<BasketItem> items;

  public $AutoValue_UpsellToFacade(
      UpsellToResponse upsellTo,
      List<BasketItem> items) {
    if (upsellTo == null) {
      throw new NullPointerException("Null upsellTo");
    }
    this.upsellTo = upsellTo;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpsellToFacade) {
      UpsellToFacade that = (UpsellToFacade) o;
      // Both fields must match, and the items compare through List.equals, so element order
      // matters as well as element equality.
      return (this.upsellTo.equals(that.upsellTo()))
           && (this.items.equals(that.items()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is 1000003 ^ upsellTo hash, multiplied by 1000003 with int overflow wrapping
    // silently, then XORed with the items hash.
    int h = 1000003;
    h ^= this.upsellTo.hashCode();
    h *= 1000003;
    h ^= this.items.hashCode();
    return h;
  }

  @Override
  public List<BasketItem> items() {
    return items;
  }

  @Override
  public String toString() {
    return "UpsellToFacade{"
         + "upsellTo=" + upsellTo + ", "
         + "items=" + items
        + "}";
  }

  @Override
  public UpsellToResponse upsellTo() {
    return upsellTo;
  }

}
