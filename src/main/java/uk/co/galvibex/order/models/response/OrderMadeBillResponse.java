/*
 * Bill part of an order number reply; OrderNumberResponse wraps it, and its only field is the
 * order number.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class OrderMadeBillResponse {

    public abstract String orderNumber();

    public static TypeAdapter<OrderMadeBillResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderMadeBillResponse.GsonTypeAdapter(gson);
    }
}
