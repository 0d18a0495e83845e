/*
 * Pairs an upsell response with its OrderUpsellFacade as a two-field value object in which neither
 * part may be null. Equality requires both parts to match. The hash mixes them in declaration
 * order, so exchanging the values between fields changes the result.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.UpsellResponse;

public abstract class $AutoValue_UpsellFacade extends UpsellFacade {

  private final UpsellResponse upsell;
  private final OrderUpsellFacade upsellFacade;

  public $AutoValue_UpsellFacade(
      UpsellResponse upsell,
      OrderUpsellFacade upsellFacade) {
    // The checks run in field order, so a null upsell throws before upsellFacade is examined and
    // the message names the first null argument.
    if (upsell == null) {
      throw new NullPointerException("Null upsell");
    }
    this.upsell = upsell;
    if (upsellFacade == null) {
      throw new NullPointerException("Null upsellFacade");
    }
    this.upsellFacade = upsellFacade;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpsellFacade) {
      UpsellFacade that = (UpsellFacade) o;
      return (this.upsell.equals(that.upsell()))
           && (this.upsellFacade.equals(that.upsellFacade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= this.upsell.hashCode();
    // Multiplying between the two XORs makes the hash order-sensitive; without it, the two field
    // hashes would combine symmetrically.
    h *= 1000003;
    h ^= this.upsellFacade.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "UpsellFacade{"
         + "upsell=" + upsell + ", "
         + "upsellFacade=" + upsellFacade
        + "}";
  }

  @Override
  public UpsellResponse upsell() {
    return upsell;
  }

  @Override
  public OrderUpsellFacade upsellFacade() {
    return upsellFacade;
  }

}
