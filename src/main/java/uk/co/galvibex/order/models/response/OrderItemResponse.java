/*
 * One orderable item with its portions, each portion pointing at an ingredient; isOutOfStock reads
 * the stock of those ingredients.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class OrderItemResponse implements Parcelable {

    public abstract OrderItemResponse withCategoryId(Integer categoryId);

    /**
     * Out of stock when no portion can be had.
     */
    public boolean isOutOfStock() {
        // Returns false at the first portion still available, so one sold-out portion next to one
        // untracked portion keeps the item in stock; an empty portions list gives true.
        for (PortionResponse portion : portions()) {
            if (!portion.ingredient().isOutOfStock()) return false;
        }
        return true;
    }


    public abstract Integer categoryId();

    public abstract String customisationType();

    public abstract String description();

    public abstract Integer id();

    public abstract String name();

    public abstract List<PortionResponse> portions();

    public abstract List<String> tags();

    public static TypeAdapter<OrderItemResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderItemResponse.GsonTypeAdapter(gson);
    }
}
