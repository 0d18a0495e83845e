/*
 * One discount in BasketResponse.discounts(): its adjustment id, name, value and whether it was
 * applied, read from JSON via typeAdapter.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class DiscountResponse implements Parcelable {

    public abstract String adjustmentId();

    public abstract Boolean applied();

    public abstract String name();

    public abstract Double value();

    public static TypeAdapter<DiscountResponse> typeAdapter(Gson gson) {
        return new AutoValue_DiscountResponse.GsonTypeAdapter(gson);
    }
}
