/*
 * Describes a modifier in the basket: the IngredientModifierResponse, its list of ingredient
 * choices, a name, and the BasketIngredient pick options, all four required. The constructor
 * checks them in that order and names the first null in its exception. equals and hashCode use all
 * four fields, so two modifiers with the same response but pickOptions in a different order are
 * unequal.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class $$AutoValue_BasketModifierImmutable extends BasketModifierImmutable {

  private final IngredientModifierResponse modifier;

  private final List<IngredientResponse> choices;

  private final String name;

  private final List<BasketIngredient> pickOptions;

  public $$AutoValue_BasketModifierImmutable(
      IngredientModifierResponse modifier,
      List<IngredientResponse> choices,
      String name,
      List<BasketIngredient> pickOptions) {
    if (modifier == null) {
      throw new NullPointerException("Null modifier");
    }
    this.modifier = modifier;
    if (choices == null) {
      throw new NullPointerException("Null choices");
    }
    this.choices = choices;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (pickOptions == null) {
      throw new NullPointerException("Null pickOptions");
    }
    this.pickOptions = pickOptions;
  }

  @Override
  public IngredientModifierResponse modifier() {
    return modifier;
  }

  @Override
  public List<IngredientResponse> choices() {
    return choices;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public List<BasketIngredient> pickOptions() {
    return pickOptions;
  }

  @Override
  public String toString() {
    return "BasketModifierImmutable{"
         + "modifier=" + modifier + ", "
         + "choices=" + choices + ", "
         + "name=" + name + ", "
         + "pickOptions=" + pickOptions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketModifierImmutable) {
      BasketModifierImmutable that = (BasketModifierImmutable) o;
      // Compares through the other object's accessors, so any BasketModifierImmutable with equal
      // values matches. The name string is compared by content, not by reference.
      return (this.modifier.equals(that.modifier()))
           && (this.choices.equals(that.choices()))
           && (this.name.equals(that.name()))
           && (this.pickOptions.equals(that.pickOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Four steps of multiply by 1000003 then XOR, in declaration order. Since the constructor
    // never lets name be null, this needs no null branch, unlike BasketModel's tableNumber.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= modifier.hashCode();
    h$ *= 1000003;
    h$ ^= choices.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= pickOptions.hashCode();
    return h$;
  }

}
