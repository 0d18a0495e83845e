/*
 * Writes a menu item to an Android Parcel and rebuilds it from one. The item holds an id, name,
 * description, modifier, featured flag, feature images, tags and prices. A Parcel carries no field
 * names, so writeToParcel and CREATOR.createFromParcel must visit the eight properties in the same
 * order. Changing the order on one side only shifts every later read onto the wrong value.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.core.business.models.Gallery;

public final class AutoValue_BusinessMenuItemResponse extends $AutoValue_BusinessMenuItemResponse {
    public static final Parcelable.Creator<AutoValue_BusinessMenuItemResponse> CREATOR = new Parcelable.Creator<AutoValue_BusinessMenuItemResponse>() {
        @Override
        public AutoValue_BusinessMenuItemResponse createFromParcel(Parcel in) {
            // Arguments are read in the order writeToParcel wrote them. The featured flag comes
            // back true only when the stored int is exactly 1.
            return new AutoValue_BusinessMenuItemResponse(
                in.readInt(),
                in.readString(),
                in.readString(),
                in.readInt(),
                in.readInt() == 1,
                in.readParcelable(Gallery.class.getClassLoader()),
                in.readArrayList(String.class.getClassLoader()),
                in.readArrayList(BusinessMenuItemPricesResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_BusinessMenuItemResponse[] newArray(int size) {
            return new AutoValue_BusinessMenuItemResponse[size];
        }
    };

    public AutoValue_BusinessMenuItemResponse(Integer itemId, String name, String description, Integer modifier, Boolean featured, Gallery featureImages, List<String> tags, List<BusinessMenuItemPricesResponse> prices) {
        super(itemId, name, description, modifier, featured, featureImages, tags, prices);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId());
        dest.writeString(name());
        dest.writeString(description());
        dest.writeInt(modifier());
        // The Boolean travels as an int, 1 for true and 0 for false, to match the == 1 check in
        // createFromParcel.
        dest.writeInt(featured() ? 1 : 0);
        // writeParcelable and writeList record the runtime type of each nested value. This is what
        // lets readParcelable and readArrayList rebuild them with the class loaders passed in
        // CREATOR.
        dest.writeParcelable(featureImages(), flags);
        dest.writeList(tags());
        dest.writeList(prices());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
