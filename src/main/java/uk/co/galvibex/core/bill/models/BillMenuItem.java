/*
 * Immutable menu entry parsed from a bill line's JSON; almost every property is @Nullable so a
 * sparse menu item still parses, while isHeader and featured are primitives and so always hold a
 * value.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * The menu entry behind a bill line.
 */
@AutoValue
public abstract class BillMenuItem {

    @Nullable
    public abstract Integer itemId();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String description();

    public abstract boolean isHeader();

    @Nullable
    public abstract Integer created();

    @Nullable
    public abstract String posMenuId();

    @Nullable
    public abstract Boolean active();

    @Nullable
    public abstract Integer modifier();

    @Nullable
    public abstract Category category();

    @Nullable
    public abstract List<Price> prices();

    public abstract boolean featured();

    @Nullable
    public abstract Integer stockLevel();

    /**
     * Returns a copy that differs only in isHeader; this instance stays unchanged, as AutoValue
     * values are immutable.
     */
    public abstract BillMenuItem withIsHeader(boolean isHeader);

    public static TypeAdapter<BillMenuItem> typeAdapter(Gson gson) {
        return new AutoValue_BillMenuItem.GsonTypeAdapter(gson);
    }
}
