/*
 * Lets a BusinessMenuItemPricesResponse pass through an Android Parcel as a name string followed
 * by a price double. CREATOR reads back the same two values in that order.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_BusinessMenuItemPricesResponse extends $AutoValue_BusinessMenuItemPricesResponse {

    public static final Parcelable.Creator<AutoValue_BusinessMenuItemPricesResponse> CREATOR = new Parcelable.Creator<AutoValue_BusinessMenuItemPricesResponse>() {
        @Override
        public AutoValue_BusinessMenuItemPricesResponse createFromParcel(final Parcel in) {
            // The read order, string then double, must mirror writeToParcel, or the price bytes
            // would be misread as the name.
            return new AutoValue_BusinessMenuItemPricesResponse(
                    in.readString(),
                    in.readDouble());
        }

        @Override
        public AutoValue_BusinessMenuItemPricesResponse[] newArray(final int size) {
            return new AutoValue_BusinessMenuItemPricesResponse[size];
        }
    };

    public AutoValue_BusinessMenuItemPricesResponse(
            final String name,
            final Double price) {
        super(
                name,
                price);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name());
        // price is unboxed for writeDouble, so a null price throws NullPointerException.
        parcel.writeDouble(price());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

}
