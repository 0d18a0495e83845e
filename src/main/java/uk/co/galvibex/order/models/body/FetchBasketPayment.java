/*
 * Wraps the payment amount as a string; the price request sets it to "0" and the commit request
 * sets it to the priced total.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class FetchBasketPayment {

    public static FetchBasketPayment create(String amount) {
        return new AutoValue_FetchBasketPayment(amount);
    }


    public abstract String amount();

    public static TypeAdapter<FetchBasketPayment> typeAdapter(Gson gson) {
        return new AutoValue_FetchBasketPayment.GsonTypeAdapter(gson);
    }
}
