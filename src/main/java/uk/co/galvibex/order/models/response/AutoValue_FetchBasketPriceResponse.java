/*
 * Wraps a single basket response as a Parcelable. It nests the basket with writeParcelable and
 * restores it with readParcelable, using the basket response's class loader.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_FetchBasketPriceResponse extends $AutoValue_FetchBasketPriceResponse {
    public static final Parcelable.Creator<AutoValue_FetchBasketPriceResponse> CREATOR = new Parcelable.Creator<AutoValue_FetchBasketPriceResponse>() {
        @Override
        public AutoValue_FetchBasketPriceResponse createFromParcel(Parcel in) {
            return new AutoValue_FetchBasketPriceResponse(
                in.readParcelable(BasketResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_FetchBasketPriceResponse[] newArray(int size) {
            return new AutoValue_FetchBasketPriceResponse[size];
        }
    };

    public AutoValue_FetchBasketPriceResponse(BasketResponse order) {
        super(order);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name, so readParcelable can find its
        // CREATOR through the supplied class loader. The flags are passed through unchanged.
        dest.writeParcelable(order(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
