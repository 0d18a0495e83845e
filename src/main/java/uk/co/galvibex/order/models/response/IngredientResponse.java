/*
 * One selectable ingredient: price to add or remove it, stock level, slots, tags and nested
 * IngredientModifierResponse groups, with helpers that turn nullable prices and stock into plain
 * values.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.classes.ClassMoney;

public abstract class IngredientResponse implements Parcelable {

    public ClassMoney getPrice() {
        // A missing addPrice counts as free: null becomes ClassMoney of 0.0, while 1.5 stays 1.5;
        // getRemovePrice below does the same for removePrice.
        return new ClassMoney(addPrice() == null ? 0.0 : addPrice());
    }

    public ClassMoney getRemovePrice() {
        return new ClassMoney(removePrice() == null ? 0.0 : removePrice());
    }

    /**
     * A stock level of 0 means sold out; no level means the stock isn't tracked.
     */
    public boolean isOutOfStock() {
        // Negative levels count too: -1 or 0 give true, 3 gives false, null gives false.
        return stockLevel() != null && stockLevel() <= 0;
    }


    public abstract Integer id();

    public abstract String name();

    public abstract String description();

    public abstract Double addPrice();

    public abstract Double removePrice();

    public abstract Integer stockLevel();

    public abstract Integer slots();

    public abstract List<String> tags();

    public abstract List<IngredientModifierResponse> modifiers();

    public static TypeAdapter<IngredientResponse> typeAdapter(Gson gson) {
        return new AutoValue_IngredientResponse.GsonTypeAdapter(gson);
    }
}
