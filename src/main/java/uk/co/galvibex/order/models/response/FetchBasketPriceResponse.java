/*
 * Envelope of a basket price reply: the BasketResponse sits under order(), where
 * BasketResult.createSuccess reads the maximum order size.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class FetchBasketPriceResponse implements Parcelable {

    public abstract BasketResponse order();

    public static TypeAdapter<FetchBasketPriceResponse> typeAdapter(Gson gson) {
        return new AutoValue_FetchBasketPriceResponse.GsonTypeAdapter(gson);
    }
}
