/*
 * One trigger of an upsell: a type with lists of menu item, portion and category ids and String
 * tags, read from JSON via typeAdapter.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class UpsellTriggerOnResponse implements Parcelable {

    public abstract String type();

    public abstract List<Integer> menuItems();

    public abstract List<Integer> portions();

    public abstract List<Integer> categories();

    public abstract List<String> tags();

    public static TypeAdapter<UpsellTriggerOnResponse> typeAdapter(Gson gson) {
        return new AutoValue_UpsellTriggerOnResponse.GsonTypeAdapter(gson);
    }
}
