/*
 * One category of a business menu: id, name, description, an Availability and the
 * BusinessMenuItemResponse items under it, read from JSON through typeAdapter.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Availability;

public abstract class BusinessMenuCategoryResponse implements Parcelable {

    public abstract Availability availability();

    public abstract Integer categoryId();

    public abstract String description();

    /**
     * Second level of the tree BusinessMenusResponse, BusinessMenuResponse, category, item, item
     * price.
     */
    public abstract List<BusinessMenuItemResponse> items();

    public abstract String name();

    public static TypeAdapter<BusinessMenuCategoryResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenuCategoryResponse.GsonTypeAdapter(gson);
    }
}
