/*
 * Order number reply; the number itself sits at bill().orderNumber().
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class OrderNumberResponse {

    public abstract OrderMadeBillResponse bill();

    public static TypeAdapter<OrderNumberResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderNumberResponse.GsonTypeAdapter(gson);
    }
}
