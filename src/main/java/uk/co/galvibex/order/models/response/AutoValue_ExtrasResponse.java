/*
 * Writes an extra to a Parcel and rebuilds it in the same order. The extra holds an id, three
 * boolean flags, a price, a quantity, a name and a description. Each flag is stored as its own
 * int. The three reads of 1 or 0 map back to removable, isDefault and selected by position alone.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_ExtrasResponse extends $AutoValue_ExtrasResponse {
    public static final Parcelable.Creator<AutoValue_ExtrasResponse> CREATOR = new Parcelable.Creator<AutoValue_ExtrasResponse>() {
        @Override
        public AutoValue_ExtrasResponse createFromParcel(Parcel in) {
            // The three int reads must stay in the order removable, isDefault, selected. Swapping
            // two of them would still parse, but the flags would be silently mixed up.
            return new AutoValue_ExtrasResponse(
                in.readString(),
                in.readInt() == 1,
                in.readInt() == 1,
                in.readInt() == 1,
                in.readDouble(),
                in.readInt(),
                in.readString(),
                in.readString()
            );
        }
        @Override
        public AutoValue_ExtrasResponse[] newArray(int size) {
            return new AutoValue_ExtrasResponse[size];
        }
    };

    public AutoValue_ExtrasResponse(String id, Boolean removable, Boolean isDefault, Boolean selected, Double price, Integer qty, String name, String description) {
        super(id, removable, isDefault, selected, price, qty, name, description);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id());
        dest.writeInt(removable() ? 1 : 0);
        dest.writeInt(isDefault() ? 1 : 0);
        dest.writeInt(selected() ? 1 : 0);
        // Price and quantity are written as a primitive double and then an int. This matches
        // readDouble followed by readInt in CREATOR.
        dest.writeDouble(price());
        dest.writeInt(qty());
        dest.writeString(name());
        dest.writeString(description());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
