/*
 * One item on a business menu: text, tags, a featured flag with its feature Gallery, and a list of
 * named prices.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Gallery;

public abstract class BusinessMenuItemResponse implements Parcelable {

    public abstract String description();

    public abstract Gallery featureImages();

    public abstract Boolean featured();

    public abstract Integer itemId();

    /**
     * Despite its name this is a single Integer, not a list of modifier objects.
     */
    public abstract Integer modifier();

    public abstract String name();

    public abstract List<BusinessMenuItemPricesResponse> prices();

    public abstract List<String> tags();

    public static TypeAdapter<BusinessMenuItemResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenuItemResponse.GsonTypeAdapter(gson);
    }
}
