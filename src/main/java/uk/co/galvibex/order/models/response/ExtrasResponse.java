/*
 * One extra in BasketResponse.extras(), with description, price and quantity, and flags for
 * whether it is the default, selected or removable.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class ExtrasResponse implements Parcelable {

    public abstract String description();

    public abstract String id();

    public abstract Boolean isDefault();

    public abstract String name();

    public abstract Double price();

    public abstract Integer qty();

    public abstract Boolean removable();

    public abstract Boolean selected();

    public static TypeAdapter<ExtrasResponse> typeAdapter(Gson gson) {
        return new AutoValue_ExtrasResponse.GsonTypeAdapter(gson);
    }
}
