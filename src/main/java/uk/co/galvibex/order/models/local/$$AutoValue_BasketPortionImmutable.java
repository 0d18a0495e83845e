/*
 * Pairs a PortionResponse with the BasketIngredient it uses. Both are required, and the
 * constructor names portion before ingredient when both are null. equals accepts any
 * BasketPortionImmutable and compares both values through its accessors.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.PortionResponse;

public abstract class $$AutoValue_BasketPortionImmutable extends BasketPortionImmutable {

  private final PortionResponse portion;

  private final BasketIngredient ingredient;

  public $$AutoValue_BasketPortionImmutable(
      PortionResponse portion,
      BasketIngredient ingredient) {
    if (portion == null) {
      throw new NullPointerException("Null portion");
    }
    this.portion = portion;
    if (ingredient == null) {
      throw new NullPointerException("Null ingredient");
    }
    this.ingredient = ingredient;
  }

  @Override
  public PortionResponse portion() {
    return portion;
  }

  @Override
  public BasketIngredient ingredient() {
    return ingredient;
  }

  @Override
  public String toString() {
    return "BasketPortionImmutable{"
         + "portion=" + portion + ", "
         + "ingredient=" + ingredient
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketPortionImmutable) {
      BasketPortionImmutable that = (BasketPortionImmutable) o;
      return (this.portion.equals(that.portion()))
           && (this.ingredient.equals(that.ingredient()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h$ = (1000003 ^ portion hash) × 1000003 ^ ingredient hash, with int wrap-around. It uses the
    // same two fields as equals, so equal portions hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= portion.hashCode();
    h$ *= 1000003;
    h$ ^= ingredient.hashCode();
    return h$;
  }

}
