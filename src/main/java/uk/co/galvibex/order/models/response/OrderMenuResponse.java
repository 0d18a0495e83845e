/*
 * One order menu for an order type: id, revision, name, allergy info URI, availability, its
 * OrderCategoryResponse categories and its UpsellResponse offers.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Availability;

public abstract class OrderMenuResponse {

    public abstract Integer id();

    public abstract Integer revision();

    public abstract Integer orderTypeId();

    public abstract String name();

    public abstract String allergyInfoUri();

    public abstract Availability availability();

    public abstract List<OrderCategoryResponse> categories();

    public abstract List<UpsellResponse> upsells();

    public static TypeAdapter<OrderMenuResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderMenuResponse.GsonTypeAdapter(gson);
    }
}
