/*
 * Shared read side of a basket line for its frozen and editable forms. Subclasses supply the item
 * and the portion, and everything else is derived from the selected portion's ingredient. The
 * modifier helpers delegate to BasketModifier's static walkers, which recurse into chosen set-menu
 * options.
 */
package uk.co.galvibex.order.models.local;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.PortionResponse;

/**
 * A basket line: a menu item with its chosen portion, whose ingredient carries the modifier
 * choices. The immutable form travels in the basket; the builder form is edited by the dialogs.
 */
public abstract class BasketItem {

  public abstract OrderItemResponse orderItem();

  public abstract BasketPortion selectedPortion();

  public abstract BasketItem build();

  public abstract BasketItem builder();

  public String name() {
    return orderItem().name();
  }

  public List<PortionResponse> portions() {
    return orderItem().portions();
  }

  public List<BasketModifier> modifiers() {
    // Reads through to the selected portion's ingredient, so changing the portion changes every
    // derived list and price.
    return selectedPortion().ingredient().modifiers();
  }

  /**
   * The modifiers shown to the user: the visible ones of the selected portion.
   */
  public List<BasketModifier> displayModifiers() {
    return BasketModifier.visible(modifiers());
  }

  public List<BasketModifier> requiredDisplayModifiers() {
    return BasketModifier.required(displayModifiers());
  }

  /**
   * Every modifier of the item, with the modifiers of chosen options that have their own
   * modifiers (set menus) following their parent.
   */
  public List<BasketModifier> allChoices() {
    List<BasketModifier> result = new ArrayList<>();
    // Example: groups A and B, where A's chosen option has group A1, give [A, A1, B].
    BasketModifier.collect(modifiers(), result);
    return result;
  }

  public boolean isPortionSelected(PortionResponse portion) {
    // Matches by id, so a different PortionResponse object with the same id counts as selected.
    return selectedPortion().portion().id().equals(portion.id());
  }

  /**
   * The portion's own price plus what the choices add: a chosen extra adds its price, a removed
   * ingredient of an "include" modifier takes off its remove price, and the options chosen for a
   * set-menu group add the prices of their own choices.
   */
  public ClassMoney priceOfSelectedPortionIncludingChoices() {
    // Example: a portion priced 5.00, an added extra at 0.50 and an included onion removed at 0.20
    // give 5.30.
    return selectedPortion().ingredient().ingredient().getPrice()
        .add(BasketModifier.priceOfChoices(modifiers()));
  }

  static boolean isIncluded(BasketModifier modifier) {
    return modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE);
  }
}
