/*
 * Mutable basket line that keeps the menu item fixed while the selected portion is swapped or
 * edited; build() then freezes the portion into a BasketItemImmutable. Edits reach the portion
 * only through selectPortion and updateModifier.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.PortionResponse;

/**
 * Editable basket line used by the customise dialogs; build() freezes it.
 */
public class BasketItemBuilder extends BasketItem {

  private final OrderItemResponse mOrderItem;

  private BasketPortion mSelectedPortion;

  private BasketItemBuilder(OrderItemResponse orderItem, BasketPortion selectedPortion) {
    mOrderItem = orderItem;
    mSelectedPortion = selectedPortion;
  }

  public static BasketItemBuilder create(BasketItemImmutable immutable) {
    // The frozen portion is turned into its editable form, so later modifier edits have something
    // to change.
    return new BasketItemBuilder(immutable.orderItem(), immutable.selectedPortion().builder());
  }

  @Override public OrderItemResponse orderItem() {
    return mOrderItem;
  }

  @Override public BasketPortion selectedPortion() {
    return mSelectedPortion;
  }

  /**
   * Choosing another portion starts its modifiers from their defaults; choosing the same one keeps
   * the current choices.
   */
  public void selectPortion(PortionResponse portion) {
    if (!isPortionSelected(portion)) {
      mSelectedPortion = BasketPortionBuilder.create(portion);
    }
  }

  /**
   * Replaces the modifier group with the same id in the selected portion.
   */
  public void updateModifier(BasketModifier modifier) {
    List<BasketModifier> modifiers = modifiers();
    for (int i = 0; i < modifiers.size(); i++) {
      if (modifiers.get(i).modifier().id().equals(modifier.modifier().id())) {
        // The group is stored in editable form so that later option changes on it work. If no
        // group has the id, the call does nothing.
        modifiers.set(i, modifier instanceof BasketModifierBuilder ? modifier : modifier.builder());
        return;
      }
    }
  }

  @Override public BasketItemImmutable build() {
    return BasketItemImmutable.create(mOrderItem, mSelectedPortion.build());
  }

  @Override public BasketItemBuilder builder() {
    // A builder is never converted again; call build() first, then builder() on the result.
    throw new UnsupportedOperationException("You cannot create Builder from Builder object");
  }
}
