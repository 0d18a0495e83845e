/*
 * One category of an order menu, holding the OrderItemResponse items under it; items also carry a
 * categoryId that withCategoryId can set.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class OrderCategoryResponse {

    public abstract Integer id();

    public abstract String name();

    public abstract String description();

    public abstract List<OrderItemResponse> items();

    public static TypeAdapter<OrderCategoryResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderCategoryResponse.GsonTypeAdapter(gson);
    }
}
