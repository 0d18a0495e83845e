/*
 * Frozen basket portion: create takes a BasketPortionBuilder's portion and the built form of its
 * ingredient, and builder() hands this instance back to BasketPortionBuilder.create.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.order.models.response.PortionResponse;

public abstract class BasketPortionImmutable extends BasketPortion implements Parcelable {

    public abstract PortionResponse portion();

    public abstract BasketIngredient ingredient();

    public static BasketPortionImmutable create(BasketPortionBuilder builder) {
        // builder.ingredient() must not be null, since build() is called on it straight away.
        return new AutoValue_BasketPortionImmutable(builder.portion(), builder.ingredient().build());
    }

    @Override
    public BasketPortion build() {
        return this;
    }

    @Override
    public BasketPortion builder() {
        return BasketPortionBuilder.create(this);
    }

    public static TypeAdapter<BasketPortionImmutable> typeAdapter(Gson gson) {
        return new AutoValue_BasketPortionImmutable.GsonTypeAdapter(gson);
    }
}
