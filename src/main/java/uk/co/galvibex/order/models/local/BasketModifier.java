/*
 * Base for the editable and frozen forms of a modifier group. Subclasses hold the group, its
 * chosen options and its pick options, and this class answers selection questions. Its static
 * helpers serve BasketItem, which hands them the selected portion's groups to filter, flatten or
 * price. A chosen pick option with its own modifiers makes those walks recurse.
 */
package uk.co.galvibex.order.models.local;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

/**
 * A modifier group and the options chosen in it. For an "include" group the choices are the
 * ingredients taken out; for any other group they are the options added.
 */
public abstract class BasketModifier {

  public abstract IngredientModifierResponse modifier();

  public abstract List<IngredientResponse> choices();

  public abstract String name();

  public abstract List<BasketIngredient> pickOptions();

  public abstract BasketModifierImmutable build();

  public abstract BasketModifierBuilder builder();

  public boolean selectOption(IngredientResponse ingredient) {
    // In this class both option setters always throw. The BasketIngredient overloads below forward
    // here, so they throw too unless a subclass overrides them.
    throw new UnsupportedOperationException("Only a builder can change its choices");
  }

  public boolean removeOption(IngredientResponse ingredient) {
    throw new UnsupportedOperationException("Only a builder can change its choices");
  }

  public boolean selectOption(BasketIngredient ingredient) {
    return selectOption(ingredient.ingredient());
  }

  public boolean removeOption(BasketIngredient ingredient) {
    return removeOption(ingredient.ingredient());
  }

  public boolean isSelected(IngredientResponse ingredient) {
    // Compares ids, so a different IngredientResponse object for the same option still counts as
    // selected.
    for (IngredientResponse choice : choices()) {
      if (choice.id().equals(ingredient.id())) return true;
    }
    return false;
  }

  public boolean isSelected(BasketIngredient ingredient) {
    return isSelected(ingredient.ingredient());
  }

  /**
   * Out-of-stock options can't be picked, and the ingredients of an "include" group with no
   * requirement are a fixed part of the item.
   */
  public boolean isSelectable(IngredientResponse ingredient) {
    if (ingredient.isOutOfStock()) return false;
    return !(modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)
        && modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.NONE));
  }

  /**
   * The visible modifiers of the options chosen in this group (a set-menu course's choice).
   */
  public List<BasketModifier> displayModifiers() {
    // Goes only one level deep: the chosen options' own groups are listed, but not the groups
    // nested inside those.
    List<BasketModifier> result = new ArrayList<>();
    for (BasketIngredient option : selectedPickOptions()) {
      result.addAll(visible(option.modifiers()));
    }
    return result;
  }

  public List<BasketModifier> requiredSelectedModifiers() {
    return required(displayModifiers());
  }

  List<BasketIngredient> selectedPickOptions() {
    // Keeps the order of pickOptions and skips chosen ids that have no matching pick option.
    List<BasketIngredient> result = new ArrayList<>();
    for (BasketIngredient option : pickOptions()) {
      if (isSelected(option)) result.add(option);
    }
    return result;
  }

  /**
   * The options picked by default when the group is first shown.
   */
  protected static List<IngredientResponse> getChoices(IngredientModifierResponse modifier) {
    List<IngredientResponse> choices = new ArrayList<>();
    for (IngredientResponse option : modifier.pickOptions()) {
      // The result follows the order of pickOptions, and a default id with no matching option is
      // ignored. Example: options [7, 8, 9] with defaults [9, 7] give [7, 9].
      if (modifier.defaultPickOptionId().contains(option.id())) choices.add(option);
    }
    return choices;
  }

  static List<BasketModifier> visible(List<BasketModifier> modifiers) {
    List<BasketModifier> result = new ArrayList<>();
    for (BasketModifier modifier : modifiers) {
      // Only an explicit false hides a group; a null visible flag counts as shown.
      if (!Boolean.FALSE.equals(modifier.modifier().visible())) result.add(modifier);
    }
    return result;
  }

  static List<BasketModifier> required(List<BasketModifier> modifiers) {
    List<BasketModifier> result = new ArrayList<>();
    for (BasketModifier modifier : modifiers) {
      if (modifier.modifier().isOfRequirementType(IngredientModifierResponse.REQUIREMENT_TYPE.REQUIRED)) {
        result.add(modifier);
      }
    }
    return result;
  }

  /**
   * Depth-first in pre-order: each group is added before the groups of its chosen options.
   */
  static void collect(List<BasketModifier> modifiers, List<BasketModifier> into) {
    for (BasketModifier modifier : modifiers) {
      into.add(modifier);
      for (BasketIngredient option : modifier.selectedPickOptions()) {
        collect(option.modifiers(), into);
      }
    }
  }

  static ClassMoney priceOfChoices(List<BasketModifier> modifiers) {
    ClassMoney price = new ClassMoney(0.0);
    for (BasketModifier modifier : modifiers) {
      boolean included = BasketItem.isIncluded(modifier);
      for (IngredientResponse choice : modifier.choices()) {
        // An include group's choices are removals, so each one subtracts its remove price, and a
        // null remove price counts as 0.
        price = price.add(included ? new ClassMoney(-(choice.removePrice() == null ? 0.0 : choice.removePrice())) : choice.getPrice());
      }
      // Only non-include groups recurse into their chosen options. Example: a main course group
      // whose chosen burger is priced 0.00 and has an extras group with cheese at 0.50, plus
      // lettuce removed at 0.10 from an include group, prices to 0.40.
      if (!included) {
        for (BasketIngredient option : modifier.selectedPickOptions()) {
          price = price.add(priceOfChoices(option.modifiers()));
        }
      }
    }
    return price;
  }
}
