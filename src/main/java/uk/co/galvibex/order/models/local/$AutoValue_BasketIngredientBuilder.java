/*
 * Pairs an ingredient response with its list of basket modifiers. Both are required, and equality
 * and hashing use those two values.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class $AutoValue_BasketIngredientBuilder extends BasketIngredientBuilder {

    private final IngredientResponse ingredient;
    private final List<BasketModifier> modifiers;

    public $AutoValue_BasketIngredientBuilder(
        IngredientResponse ingredient,
        List<BasketModifier> modifiers
    ) {
        // Nulls are rejected up front, which lets equals and hashCode call methods on both fields
        // without null checks.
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
        return "BasketIngredientBuilder{"
             + "ingredient=" + ingredient + ", "
             + "modifiers=" + modifiers
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any BasketIngredientBuilder through its accessors, not only against
        // this concrete class.
        if (o instanceof BasketIngredientBuilder) {
            BasketIngredientBuilder that = (BasketIngredientBuilder) o;
            return (this.ingredient.equals(that.ingredient()))
                 && (this.modifiers.equals(that.modifiers()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes using the multiplier 1000003 in wrapping int arithmetic. If both
        // field hashes are 0, the result is 1000003 squared, which overflows to -721379959.
        int h = 1;
        h *= 1000003;
        h ^= this.ingredient.hashCode();
        h *= 1000003;
        h ^= this.modifiers.hashCode();
        return h;
    }

}
