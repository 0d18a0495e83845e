/*
 * Holds a time slot value, an asap flag, a display time and a count of available orders, and lets
 * Android pass it as a Parcelable. Reads mirror writes in order and type.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

// @formatter:off
public final class AutoValue_SlotResponse extends $AutoValue_SlotResponse {

    public static final Parcelable.Creator<AutoValue_SlotResponse> CREATOR =
            new Parcelable.Creator<AutoValue_SlotResponse>() {
                @Override
                public AutoValue_SlotResponse createFromParcel(Parcel in) {
                    return new AutoValue_SlotResponse(
                            in.readLong(),
                            in.readInt() == 1,
                            in.readString(),
                            in.readInt());
                }

                @Override
                public AutoValue_SlotResponse[] newArray(int size) {
                    return new AutoValue_SlotResponse[size];
                }
            };

    public AutoValue_SlotResponse(
            Long slot,
            Boolean asap,
            String displayTime,
            Integer availableOrders) {
        super(
                slot,
                asap,
                displayTime,
                availableOrders);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // slot, asap and availableOrders are all unboxed, so none of them may be null when the
        // slot is parcelled.
        dest.writeLong(slot());
        // The flag is stored as an int, 1 for true and 0 for false.
        dest.writeInt(asap() ? 1 : 0);
        dest.writeString(displayTime());
        dest.writeInt(availableOrders());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
// @formatter:on
