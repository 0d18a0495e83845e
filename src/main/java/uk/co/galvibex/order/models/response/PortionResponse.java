/*
 * One portion of an order item, with id, name, description and tags; its ingredient carries the
 * price and stock that OrderItemResponse.isOutOfStock checks.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class PortionResponse implements Parcelable {

    public abstract Integer id();

    public abstract String name();

    public abstract String description();

    public abstract IngredientResponse ingredient();

    public abstract List<String> tags();

    public static TypeAdapter<PortionResponse> typeAdapter(Gson gson) {
        return new AutoValue_PortionResponse.GsonTypeAdapter(gson);
    }
}
