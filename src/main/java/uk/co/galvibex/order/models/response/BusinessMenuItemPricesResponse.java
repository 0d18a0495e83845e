/*
 * A named price of a business menu item; an item lists one of these per price in
 * BusinessMenuItemResponse.prices().
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class BusinessMenuItemPricesResponse implements Parcelable {

    public abstract String name();

    public abstract Double price();

    public static TypeAdapter<BusinessMenuItemPricesResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessMenuItemPricesResponse.GsonTypeAdapter(gson);
    }
}
