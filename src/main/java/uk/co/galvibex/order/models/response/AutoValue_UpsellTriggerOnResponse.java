/*
 * Parcels an upsell trigger made of a type string and four lists: menu item, portion and category
 * ids as integers, and tags as strings. The CREATOR reads the fields in exactly the order
 * writeToParcel writes them.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_UpsellTriggerOnResponse extends $AutoValue_UpsellTriggerOnResponse {
    public static final Parcelable.Creator<AutoValue_UpsellTriggerOnResponse> CREATOR = new Parcelable.Creator<AutoValue_UpsellTriggerOnResponse>() {
        public AutoValue_UpsellTriggerOnResponse createFromParcel(Parcel in) {
            // Tags use the String class loader because, unlike the other three lists, they hold
            // strings. All four lists travel through writeList and readArrayList.
            return new AutoValue_UpsellTriggerOnResponse(in.readString(), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(String.class.getClassLoader()));
        }

        public AutoValue_UpsellTriggerOnResponse[] newArray(int size) {
            return new AutoValue_UpsellTriggerOnResponse[size];
        }
    };

    public AutoValue_UpsellTriggerOnResponse(String type, List<Integer> menuItems, List<Integer> portions, List<Integer> categories, List<String> tags) {
        super(type, menuItems, portions, categories, tags);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type());
        dest.writeList(menuItems());
        dest.writeList(portions());
        dest.writeList(categories());
        dest.writeList(tags());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }
}
