/*
 * Root of the business menu tree: a list of BusinessMenuResponse, each holding categories, items
 * and prices.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class BusinessMenusResponse implements Parcelable {

    public abstract List<BusinessMenuResponse> menus();

    public static TypeAdapter<BusinessMenusResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenusResponse.GsonTypeAdapter(gson);
    }
}
