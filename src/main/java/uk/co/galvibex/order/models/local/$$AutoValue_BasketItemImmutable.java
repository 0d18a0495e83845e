/*
 * Ties an OrderItemResponse to the BasketPortion chosen for it. Both are required, and the
 * constructor's NullPointerException names orderItem before selectedPortion when both are null.
 * equals accepts any BasketItemImmutable and compares both values, and BasketModel.equals relies
 * on it when comparing its items lists element by element.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.OrderItemResponse;

public abstract class $$AutoValue_BasketItemImmutable extends BasketItemImmutable {

  private final OrderItemResponse orderItem;

  private final BasketPortion selectedPortion;

  public $$AutoValue_BasketItemImmutable(
      OrderItemResponse orderItem,
      BasketPortion selectedPortion) {
    if (orderItem == null) {
      throw new NullPointerException("Null orderItem");
    }
    this.orderItem = orderItem;
    if (selectedPortion == null) {
      throw new NullPointerException("Null selectedPortion");
    }
    this.selectedPortion = selectedPortion;
  }

  @Override
  public OrderItemResponse orderItem() {
    return orderItem;
  }

  @Override
  public BasketPortion selectedPortion() {
    return selectedPortion;
  }

  @Override
  public String toString() {
    return "BasketItemImmutable{"
         + "orderItem=" + orderItem + ", "
         + "selectedPortion=" + selectedPortion
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketItemImmutable) {
      BasketItemImmutable that = (BasketItemImmutable) o;
      return (this.orderItem.equals(that.orderItem()))
           && (this.selectedPortion.equals(that.selectedPortion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h$ becomes (1000003 ^ orderItem hash) × 1000003 ^ selectedPortion hash, wrapping on int
    // overflow. Swapping the two hashes generally gives a different value, so field order matters.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= orderItem.hashCode();
    h$ *= 1000003;
    h$ ^= selectedPortion.hashCode();
    return h$;
  }

}
