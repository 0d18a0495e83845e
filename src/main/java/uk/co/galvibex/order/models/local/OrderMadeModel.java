/*
 * Record of a placed order: basket, the server's BasketResponse, bill id and timestamp, plus an
 * order number that create leaves null until withOrderNumber supplies one. Being Parcelable, it
 * can travel in a Bundle, as OrderNumberFragment does.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.order.models.response.BasketResponse;

public abstract class OrderMadeModel implements Parcelable {

    public static OrderMadeModel create(BasketModel basket, BasketResponse basketResponse, Integer billId, Long timestamp) {
        return new AutoValue_OrderMadeModel(basket, basketResponse, billId, null, timestamp);
    }

    public abstract OrderMadeModel withOrderNumber(String orderNumber);

    public boolean isFreeOrder() {
        // Exact comparison after unboxing: a total of 0.0 is free, 0.01 is not, and a null total
        // throws NullPointerException.
        return basketResponse().total() == 0.0;
    }

    public boolean isOfOrderType(int orderTypeId) {
        return basket().orderTypeId() == orderTypeId;
    }


    public abstract BasketModel basket();

    public abstract BasketResponse basketResponse();

    public abstract Integer billId();

    public abstract String orderNumber();

    public abstract Long timestamp();

    public static TypeAdapter<OrderMadeModel> typeAdapter(Gson gson) {
        return new AutoValue_OrderMadeModel.GsonTypeAdapter(gson);
    }
}
