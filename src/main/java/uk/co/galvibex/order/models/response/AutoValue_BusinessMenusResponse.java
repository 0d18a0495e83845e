/*
 * Wraps a list of menus as a Parcelable. The whole list is written in one writeList call and read
 * back with readArrayList, using the menu response's class loader. Each element is flattened by
 * its own parcel code, so nested categories travel inside this one call.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_BusinessMenusResponse extends $AutoValue_BusinessMenusResponse {
    public static final Parcelable.Creator<AutoValue_BusinessMenusResponse> CREATOR = new Parcelable.Creator<AutoValue_BusinessMenusResponse>() {
        @Override
        public AutoValue_BusinessMenusResponse createFromParcel(Parcel in) {
            return new AutoValue_BusinessMenusResponse(
                in.readArrayList(BusinessMenuResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_BusinessMenusResponse[] newArray(int size) {
            // The framework calls this to get a typed array when it unparcels an array of this
            // type.
            return new AutoValue_BusinessMenusResponse[size];
        }
    };

    public AutoValue_BusinessMenusResponse(List<BusinessMenuResponse> menus) {
        super(menus);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(menus());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
