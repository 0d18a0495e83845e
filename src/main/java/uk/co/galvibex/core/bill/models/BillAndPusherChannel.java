/*
 * Gson-parsed pairing of a bill with its Pusher details, read from the JSON key "pusher", and a
 * realtime token; none of the three is @Nullable, so AutoValue's constructor rejects a response
 * missing any of them.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import uk.co.galvibex.core.pusher.models.PusherDetails;

@AutoValue
public abstract class BillAndPusherChannel {

    public abstract Bill bill();

    @SerializedName("pusher")
    public abstract PusherDetails pusherDetails();

    public abstract String realtimeToken();

    public static TypeAdapter<BillAndPusherChannel> typeAdapter(Gson gson) {
        return new AutoValue_BillAndPusherChannel.GsonTypeAdapter(gson);
    }
}
