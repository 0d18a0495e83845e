/*
 * Holds one required list of upsell action facades as a value object. Equality, hash and text form
 * all come from that list alone, and the constructor rejects a null list with a
 * NullPointerException before storing it.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

public abstract class $AutoValue_OrderUpsellFacade extends OrderUpsellFacade {

  private final List<UpsellActionsFacade> actionsFacade;

  public $AutoValue_OrderUpsellFacade(
      List<UpsellActionsFacade> actionsFacade) {
    if (actionsFacade == null) {
      throw new NullPointerException("Null actionsFacade");
    }
    this.actionsFacade = actionsFacade;
  }

  @Override
  public List<UpsellActionsFacade> actionsFacade() {
    return actionsFacade;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderUpsellFacade) {
      OrderUpsellFacade that = (OrderUpsellFacade) o;
      // The other side is read through its accessor rather than its field, so any
      // OrderUpsellFacade implementation can compare equal, not only this class.
      return (this.actionsFacade.equals(that.actionsFacade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is seeded with 1000003 and the list hash is XORed in; for example, a list hashing
    // to 0 yields 1000003.
    int h = 1000003;
    h ^= this.actionsFacade.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "OrderUpsellFacade{"
         + "actionsFacade=" + actionsFacade
        + "}";
  }

}
