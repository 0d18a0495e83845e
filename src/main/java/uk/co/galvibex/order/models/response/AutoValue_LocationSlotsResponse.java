/*
 * Writes a location's slot data to a Parcel and rebuilds it in the same order. The data is an
 * optional default slot, a timezone, a wait time and the list of order slots. A marker int comes
 * before defaultSlot: 0 means a long follows, and 1 means the value is null. The marker tells the
 * reader whether to consume a long.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_LocationSlotsResponse extends $AutoValue_LocationSlotsResponse {
    public static final Parcelable.Creator<AutoValue_LocationSlotsResponse> CREATOR = new Parcelable.Creator<AutoValue_LocationSlotsResponse>() {
        @Override
        public AutoValue_LocationSlotsResponse createFromParcel(Parcel in) {
            // The marker is read first. With 0, the next long is the slot. Otherwise no long is
            // read and defaultSlot is null, which keeps the later reads aligned.
            return new AutoValue_LocationSlotsResponse(
                in.readInt() == 0 ? in.readLong() : null,
                in.readString(),
                in.readLong(),
                in.readArrayList(SlotResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_LocationSlotsResponse[] newArray(int size) {
            return new AutoValue_LocationSlotsResponse[size];
        }
    };

    public AutoValue_LocationSlotsResponse(Long defaultSlot, String timezone, Long waitTime, List<SlotResponse> orderSlots) {
        super(defaultSlot, timezone, waitTime, orderSlots);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing nothing after the 1 marker lets the reader move straight on to the timezone.
        if (defaultSlot() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeLong(defaultSlot());
        }
        dest.writeString(timezone());
        // waitTime is written as a plain long with no marker, unlike defaultSlot.
        dest.writeLong(waitTime());
        dest.writeList(orderSlots());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
