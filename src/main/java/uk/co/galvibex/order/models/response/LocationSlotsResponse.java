/*
 * Ordering slots for a location: the list of SlotResponse entries, a default slot of the same Long
 * type as SlotResponse.slot(), a wait time and the timezone string.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class LocationSlotsResponse implements Parcelable {

    public abstract Long defaultSlot();

    public abstract String timezone();

    public abstract Long waitTime();

    public abstract List<SlotResponse> orderSlots();

    public static TypeAdapter<LocationSlotsResponse> typeAdapter(Gson gson) {
        return new AutoValue_LocationSlotsResponse.GsonTypeAdapter(gson);
    }
}
