/*
 * Writes a menu to a Parcel and rebuilds it. The menu is a name, a menu id, a revision number and
 * a list of categories. The read order in CREATOR mirrors the write order in writeToParcel. The
 * categories list goes last and is restored with the category response's class loader.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_BusinessMenuResponse extends $AutoValue_BusinessMenuResponse {
    public static final Parcelable.Creator<AutoValue_BusinessMenuResponse> CREATOR = new Parcelable.Creator<AutoValue_BusinessMenuResponse>() {
        @Override
        public AutoValue_BusinessMenuResponse createFromParcel(Parcel in) {
            // The reads run name, menu id, revision number, categories. The two ints are told
            // apart only by position, so they must stay in this order.
            return new AutoValue_BusinessMenuResponse(
                in.readString(),
                in.readInt(),
                in.readInt(),
                in.readArrayList(BusinessMenuCategoryResponse.class.getClassLoader())
            );
        }
        @Override
        public AutoValue_BusinessMenuResponse[] newArray(int size) {
            return new AutoValue_BusinessMenuResponse[size];
        }
    };

    public AutoValue_BusinessMenuResponse(String name, Integer menuId, Integer revisionNumber, List<BusinessMenuCategoryResponse> categories) {
        super(name, menuId, revisionNumber, categories);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
        dest.writeInt(menuId());
        dest.writeInt(revisionNumber());
        // writeList tags each element with its type, so readArrayList can rebuild the categories
        // on the other side.
        dest.writeList(categories());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
