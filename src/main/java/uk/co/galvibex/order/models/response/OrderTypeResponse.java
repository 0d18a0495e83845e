/*
 * An order type's id and name, as found in OrderMenusResponse.orderType().
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class OrderTypeResponse {

    public abstract Integer id();

    public abstract String name();

    public static TypeAdapter<OrderTypeResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderTypeResponse.GsonTypeAdapter(gson);
    }
}
