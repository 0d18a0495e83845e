/*
 * Bill line parsed by Gson with every property @Nullable, so partial lines parse; withMenuItem
 * returns a copy with only the menu item replaced, leaving the parsed line unchanged.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * One line of a bill.
 */
@AutoValue
public abstract class Item {

    @Nullable
    public abstract Integer itemId();

    @Nullable
    public abstract Double price();

    @Nullable
    public abstract Double priceSold();

    @Nullable
    public abstract Double priceSoldIncludingModifiers();

    @Nullable
    public abstract BillMenuItem menuItem();

    /**
     * Null when the line carries no split; when present, its three values are all required.
     */
    @Nullable
    public abstract SplitValue splitValue();

    public abstract Item withMenuItem(BillMenuItem item);

    public static TypeAdapter<Item> typeAdapter(Gson gson) {
        return new AutoValue_Item.GsonTypeAdapter(gson);
    }
}
