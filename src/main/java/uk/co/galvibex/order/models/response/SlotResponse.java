/*
 * One ordering slot: a Long slot value, display text, an asap flag and a count of availableOrders,
 * listed in LocationSlotsResponse.orderSlots().
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SlotResponse implements Parcelable {

    public abstract Long slot();

    public abstract Boolean asap();

    public abstract String displayTime();

    public abstract Integer availableOrders();

    public static TypeAdapter<SlotResponse> typeAdapter(Gson gson) {
        return new AutoValue_SlotResponse.GsonTypeAdapter(gson);
    }
}
