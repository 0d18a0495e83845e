/*
 * Holds a portion response and the basket ingredient it applies to in final fields. Both values
 * are required and are used for equality, hashing and text output.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.PortionResponse;

public abstract class $AutoValue_BasketPortionBuilder extends BasketPortionBuilder {

    private final PortionResponse portion;
    private final BasketIngredient ingredient;

    public $AutoValue_BasketPortionBuilder(
        PortionResponse portion,
        BasketIngredient ingredient
    ) {
        // Rejecting null here lets equals and hashCode dereference both fields unguarded.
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
        return "BasketPortionBuilder{"
             + "portion=" + portion + ", "
             + "ingredient=" + ingredient
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any BasketPortionBuilder and compares through the other object's accessors.
        if (o instanceof BasketPortionBuilder) {
            BasketPortionBuilder that = (BasketPortionBuilder) o;
            return (this.portion.equals(that.portion()))
                 && (this.ingredient.equals(that.ingredient()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes ((1 * 1000003) ^ portionHash) * 1000003 ^ ingredientHash in overflowing int
        // arithmetic, so both fields affect the result.
        int h = 1;
        h *= 1000003;
        h ^= this.portion.hashCode();
        h *= 1000003;
        h ^= this.ingredient.hashCode();
        return h;
    }

}
