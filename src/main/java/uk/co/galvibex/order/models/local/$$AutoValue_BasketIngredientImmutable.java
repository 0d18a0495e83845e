/*
 * Pairs an IngredientResponse with the list of BasketModifier entries made for it, and both must
 * be non-null. Equality and hashing use both fields, with the list compared element by element in
 * order.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class $$AutoValue_BasketIngredientImmutable extends BasketIngredientImmutable {

  private final IngredientResponse ingredient;

  private final List<BasketModifier> modifiers;

  public $$AutoValue_BasketIngredientImmutable(
      IngredientResponse ingredient,
      List<BasketModifier> modifiers) {
    if (ingredient == null) {
      throw new NullPointerException("Null ingredient");
    }
    this.ingredient = ingredient;
    if (modifiers == null) {
      throw new NullPointerException("Null modifiers");
    }
    this.modifiers = modifiers;
  }

  @Override
  public IngredientResponse ingredient() {
    return ingredient;
  }

  @Override
  public List<BasketModifier> modifiers() {
    return modifiers;
  }

  @Override
  public String toString() {
    return "BasketIngredientImmutable{"
         + "ingredient=" + ingredient + ", "
         + "modifiers=" + modifiers
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketIngredientImmutable) {
      BasketIngredientImmutable that = (BasketIngredientImmutable) o;
      return (this.ingredient.equals(that.ingredient()))
           && (this.modifiers.equals(that.modifiers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With two fields, h$ ends as ((1 × 1000003) ^ ingredient hash) × 1000003 ^ modifiers hash.
    // Under the List contract an empty modifiers list hashes to 1, so even an empty list flips the
    // low bit of the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= ingredient.hashCode();
    h$ *= 1000003;
    h$ ^= modifiers.hashCode();
    return h$;
  }

}
