/*
 * Mutable builder for one basket modifier. It holds the modifier definition, the list of chosen
 * ingredients, the pick options as ingredient builders and a display name. selectOption and
 * removeOption edit the choices while trying to keep their count between the modifier's
 * pickAtLeast and pickAtMost. build() hands the builder to BasketModifierImmutable.create.
 */
package uk.co.galvibex.order.models.local;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public class BasketModifierBuilder extends BasketModifier {

  private IngredientModifierResponse mModifier;

  private List<IngredientResponse> mChoices;

  private List<BasketIngredient> mPickOptions;

  private String mName;

  private BasketModifierBuilder(
      IngredientModifierResponse modifier,
      List<IngredientResponse> choices,
      List<BasketIngredient> pickOptions,
      String name) {
    mModifier = modifier;
    mChoices = choices;
    mPickOptions = pickOptions;
    mName = name;
  }

  public static BasketModifierBuilder create(IngredientResponse ingredient,
      IngredientModifierResponse modifier) {
    // An empty modifier name falls back to the ingredient's name.
    String name = modifier.name().isEmpty() ? ingredient.name() : modifier.name();
    // Maps the pick options to ingredient builders and collects them synchronously with
    // toBlocking().single(). The whole list is therefore built before the constructor runs.
    return new BasketModifierBuilder(
        modifier,
        getChoices(modifier),
        Observable.from(modifier.pickOptions())
            .<BasketIngredient>map(BasketIngredientBuilder::create)
            .toList()
            .toBlocking()
            .single(),
        name);
  }

  public static BasketModifierBuilder create(BasketModifierImmutable basketModifier) {
    return new BasketModifierBuilder(
        basketModifier.modifier(),
        new ArrayList<>(basketModifier.choices()),
        Observable.from(basketModifier.pickOptions())
            .map(BasketIngredient::builder)
            .toList()
            .toBlocking()
            .single(),
        basketModifier.name());
  }

  @Override public BasketModifierImmutable build() {
    return BasketModifierImmutable.create(this);
  }

  @Override public BasketModifierBuilder builder() {
    throw new UnsupportedOperationException("You cannot createSuccess Builder from Builder object");
  }

  @Override public List<IngredientResponse> choices() {
    return mChoices;
  }

  @Override public IngredientModifierResponse modifier() {
    return mModifier;
  }

  @Override public String name() {
    return mName;
  }

  @Override public List<BasketIngredient> pickOptions() {
    return mPickOptions;
  }

  @Override public boolean removeOption(IngredientResponse ing) {
    // Removes a choice only while more than pickAtLeast remain. With pickAtLeast 1 and a single
    // choice, nothing is removed and false is returned.
    if (choices().size() > modifier().pickAtLeast()) {
      return choices().remove(ing);
    }
    return false;
  }

  @Override public boolean selectOption(IngredientResponse ingredient) {
    // Selecting an ingredient that is already chosen changes nothing and returns false.
    if (choices().contains(ingredient)) {
      return false;
    }

    choices().add(ingredient);

    // When the new pick exceeds pickAtMost, the oldest choice is dropped. With pickAtMost 1,
    // choices [A] and a new selection B give [A, B] and then [B]. The drop goes through
    // removeOption, so it is skipped if it would go below pickAtLeast.
    if (choices().size() > modifier().pickAtMost()) {
      removeOption(choices().get(0));
    }

    return !choices().isEmpty();
  }
}
