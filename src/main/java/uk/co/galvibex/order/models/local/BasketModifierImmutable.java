/*
 * Frozen form of a basket modifier: create snapshots a BasketModifierBuilder, and builder() goes
 * back the other way through BasketModifierBuilder.create. build() returns the instance itself, so
 * callers can call build() on any BasketModifier without checking which form they hold.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.ArrayList;
import java.util.List;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class BasketModifierImmutable extends BasketModifier implements Parcelable {

    public abstract IngredientModifierResponse modifier();

    public abstract List<IngredientResponse> choices();

    public abstract String name();

    public abstract List<BasketIngredient> pickOptions();

    /**
     * Takes a snapshot: choices go into a fresh ArrayList and each pick option is replaced by its
     * built form in a new list, so later edits to the builder's lists don't reach this instance.
     */
    public static BasketModifierImmutable create(BasketModifierBuilder builder) {
        List<BasketIngredient> pickOptions = new ArrayList<>(builder.pickOptions().size());
        for (BasketIngredient option : builder.pickOptions()) {
            pickOptions.add(option.build());
        }
        return new AutoValue_BasketModifierImmutable(builder.modifier(), new ArrayList<>(builder.choices()), builder.name(), pickOptions);
    }

    @Override
    public BasketModifierImmutable build() {
        return this;
    }

    @Override
    public BasketModifierBuilder builder() {
        return BasketModifierBuilder.create(this);
    }

    public static TypeAdapter<BasketModifierImmutable> typeAdapter(Gson gson) {
        return new AutoValue_BasketModifierImmutable.GsonTypeAdapter(gson);
    }
}
