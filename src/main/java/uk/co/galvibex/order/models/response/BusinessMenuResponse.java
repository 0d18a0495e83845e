/*
 * One business menu with its id, name, revision number and the BusinessMenuCategoryResponse
 * categories it holds; BusinessMenusResponse keeps a list of these.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class BusinessMenuResponse implements Parcelable {

    public abstract List<BusinessMenuCategoryResponse> categories();

    public abstract Integer menuId();

    public abstract String name();

    public abstract Integer revisionNumber();

    public static TypeAdapter<BusinessMenuResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenuResponse.GsonTypeAdapter(gson);
    }
}
