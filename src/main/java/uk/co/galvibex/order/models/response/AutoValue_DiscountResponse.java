/*
 * Writes a discount to a Parcel and rebuilds it in the same field order. The discount is a name, a
 * double value, an applied flag and an adjustment id. The applied flag travels as an int, 1 for
 * true and 0 for false.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_DiscountResponse extends $AutoValue_DiscountResponse {
    public static final Parcelable.Creator<AutoValue_DiscountResponse> CREATOR = new Parcelable.Creator<AutoValue_DiscountResponse>() {
        @Override
        public AutoValue_DiscountResponse createFromParcel(Parcel in) {
            // The order must stay name, value, applied, adjustment id to match writeToParcel. Any
            // reordering makes later reads pick up the wrong bytes.
            return new AutoValue_DiscountResponse(
                in.readString(),
                in.readDouble(),
                in.readInt() == 1,
                in.readString()
            );
        }
        @Override
        public AutoValue_DiscountResponse[] newArray(int size) {
            return new AutoValue_DiscountResponse[size];
        }
    };

    public AutoValue_DiscountResponse(String name, Double value, Boolean applied, String adjustmentId) {
        super(name, value, applied, adjustmentId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
        // The value is unboxed to a primitive double before writing, which pairs with readDouble
        // on the reading side.
        dest.writeDouble(value());
        dest.writeInt(applied() ? 1 : 0);
        dest.writeString(adjustmentId());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
