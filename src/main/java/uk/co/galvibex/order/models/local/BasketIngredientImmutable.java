/*
 * Frozen ingredient made from a BasketIngredientBuilder, parcelable and Gson-serialisable;
 * builder() turns it back into an editable copy.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.ArrayList;
import java.util.List;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class BasketIngredientImmutable extends BasketIngredient implements Parcelable {

    public abstract IngredientResponse ingredient();

    public abstract List<BasketModifier> modifiers();

    public static BasketIngredientImmutable create(BasketIngredientBuilder builder) {
        // Each modifier is frozen with build(), whose declared type is BasketModifierImmutable, so
        // the result never holds an editable modifier. The list is presized to the builder's count
        // and keeps its order.
        List<BasketModifier> modifiers = new ArrayList<>(builder.modifiers().size());
        for (BasketModifier modifier : builder.modifiers()) {
            modifiers.add(modifier.build());
        }
        return new AutoValue_BasketIngredientImmutable(builder.ingredient(), modifiers);
    }

    @Override
    public BasketIngredient build() {
        // Already frozen, so no copy is needed.
        return this;
    }

    @Override
    public BasketIngredient builder() {
        return BasketIngredientBuilder.create(this);
    }

    public static TypeAdapter<BasketIngredientImmutable> typeAdapter(Gson gson) {
        return new AutoValue_BasketIngredientImmutable.GsonTypeAdapter(gson);
    }
}
