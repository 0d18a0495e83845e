/*
 * Server list of recent bills, each an OrderBillResponse with its totals, payments and ordered
 * items.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class LastOrdersResponse {

    public abstract List<OrderBillResponse> bills();

    public static TypeAdapter<LastOrdersResponse> typeAdapter(Gson gson) {
        return new AutoValue_LastOrdersResponse.GsonTypeAdapter(gson);
    }
}
