/*
 * Frozen basket line stored in BasketModel.items(), parcelable and Gson-serialisable; builder()
 * returns an editable BasketItemBuilder copy.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.order.models.response.OrderItemResponse;

public abstract class BasketItemImmutable extends BasketItem implements Parcelable {

    public abstract OrderItemResponse orderItem();

    public abstract BasketPortion selectedPortion();

    /**
     * A new line for a menu item with its first portion and that portion's default choices.
     */
    public static BasketItemImmutable create(OrderItemResponse orderItem) {
        // The menu item must list at least one portion, since get(0) throws on an empty list. The
        // default choices come from BasketPortionBuilder and are frozen straight away.
        return create(orderItem, BasketPortionBuilder.create(orderItem.portions().get(0)).build());
    }

    public static BasketItemImmutable create(OrderItemResponse orderItem, BasketPortion selectedPortion) {
        return new AutoValue_BasketItemImmutable(orderItem, selectedPortion);
    }

    @Override
    public BasketItemImmutable build() {
        // Already frozen, so it returns itself.
        return this;
    }

    @Override
    public BasketItemBuilder builder() {
        return BasketItemBuilder.create(this);
    }

    public static TypeAdapter<BasketItemImmutable> typeAdapter(Gson gson) {
        return new AutoValue_BasketItemImmutable.GsonTypeAdapter(gson);
    }
}
