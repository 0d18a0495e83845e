/*
 * One upsell target: a type, hint and title, pick bounds, and id lists for menu items, portions,
 * categories and tags.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class UpsellToResponse implements Parcelable {

    public abstract String type();

    public abstract String hint();

    public abstract String title();

    public abstract Integer pickAtLeast();

    public abstract Integer pickAtMost();

    public abstract List<Integer> menuItems();

    public abstract List<Integer> portions();

    public abstract List<Integer> categories();

    /**
     * Tags are Integers here, while UpsellTriggerOnResponse.tags() holds Strings.
     */
    public abstract List<Integer> tags();

    public static TypeAdapter<UpsellToResponse> typeAdapter(Gson gson) {
        return new AutoValue_UpsellToResponse.GsonTypeAdapter(gson);
    }
}
