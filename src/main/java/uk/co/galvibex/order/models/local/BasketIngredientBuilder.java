/*
 * Mutable builder form of a basket ingredient. One factory starts from an ingredient response and
 * builds a modifier builder for each of its modifiers. The other starts from an immutable
 * ingredient and turns each stored modifier back into a builder. build() converts the result to
 * the immutable form.
 */
package uk.co.galvibex.order.models.local;

import java.util.ArrayList;

import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class BasketIngredientBuilder extends BasketIngredient {

  public static BasketIngredientBuilder create(IngredientResponse ingredient) {
    // Presizes the list to the modifier count. An ingredient with no modifiers yields an empty
    // list.
    ArrayList<BasketModifier> modifiers = new ArrayList<>(ingredient.modifiers().size());

    for (IngredientModifierResponse modifierResponse : ingredient.modifiers())
      modifiers.add(BasketModifierBuilder.create(ingredient, modifierResponse));

    return new AutoValue_BasketIngredientBuilder(ingredient, modifiers);
  }

  public static BasketIngredientBuilder create(BasketIngredientImmutable immutable) {
    ArrayList<BasketModifier> modifiers = new ArrayList<>(immutable.modifiers().size());

    // Calls builder() on each modifier so that an immutable ingredient's modifiers become
    // editable. A modifier that is already a BasketModifierBuilder would throw here.
    for (BasketModifier modifier : immutable.modifiers())
      modifiers.add(modifier.builder());

    return new AutoValue_BasketIngredientBuilder(
        immutable.ingredient(),
        modifiers);
  }

  @Override public BasketIngredient build() {
    return BasketIngredientImmutable.create(this);
  }

  /**
   * A builder cannot produce another builder, so this always throws UnsupportedOperationException.
   */
  @Override public BasketIngredient builder() {
    throw new UnsupportedOperationException("You cannot create Builder from Builder object");
  }
}
