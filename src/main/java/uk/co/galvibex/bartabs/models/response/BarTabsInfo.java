/*
 * The Gson adapter parses this block. trustAmount is kept as a raw JsonElement so that either form
 * can be read later, which BarTabsServiceData.trustAmount does with getAsDouble.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * The bar-tab block of a location's service data. trustAmount comes as a number or a numeric
 * string.
 */
public abstract class BarTabsInfo {

    public static TypeAdapter<BarTabsInfo> typeAdapter(Gson gson) {
        return new AutoValue_BarTabsInfo.GsonTypeAdapter(gson);
    }

    public abstract String tabType();

    @Nullable
    public abstract JsonElement trustAmount();

    public abstract List<Double> authLimits();
}
