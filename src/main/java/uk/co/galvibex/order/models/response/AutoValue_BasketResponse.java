/*
 * Lets a BasketResponse cross Android Parcel boundaries. writeToParcel writes total, discount,
 * maxOrderSize and then the two lists. CREATOR reads them back in exactly that order, so changing
 * one order without the other breaks every read.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_BasketResponse extends $AutoValue_BasketResponse {

    public static final Parcelable.Creator<AutoValue_BasketResponse> CREATOR = new Parcelable.Creator<AutoValue_BasketResponse>() {
        @Override
        public AutoValue_BasketResponse createFromParcel(final Parcel in) {
            // The reads must match the write order in writeToParcel. The lists come back as
            // ArrayLists, and the class loaders given let their elements be recreated.
            return new AutoValue_BasketResponse(
                    in.readDouble(),
                    in.readDouble(),
                    in.readInt(),
                    in.readArrayList(DiscountResponse.class.getClassLoader()),
                    in.readArrayList(ExtrasResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_BasketResponse[] newArray(final int size) {
            // Parcel uses this to make typed arrays of the right length.
            return new AutoValue_BasketResponse[size];
        }
    };

    public AutoValue_BasketResponse(
            final Double total,
            final Double discount,
            final Integer maxOrderSize,
            final List<DiscountResponse> discounts,
            final List<ExtrasResponse> extras) {
        super(
                total,
                discount,
                maxOrderSize,
                discounts,
                extras);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // total, discount and maxOrderSize are unboxed here, so each must be non-null or writing
        // throws NullPointerException.
        parcel.writeDouble(total());
        parcel.writeDouble(discount());
        parcel.writeInt(maxOrderSize());
        parcel.writeList(discounts());
        parcel.writeList(extras());
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special objects such as file descriptors are reported.
        return 0;
    }

}
