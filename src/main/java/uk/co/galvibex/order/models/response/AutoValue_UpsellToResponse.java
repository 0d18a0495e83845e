/*
 * Parcels an upsell target made of a type, hint and title, optional pick-at-least and pick-at-most
 * bounds, and four integer id lists. writeToParcel and the CREATOR share one field order. Each
 * nullable bound is stored as a marker int, followed by the value only when one exists.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_UpsellToResponse extends $AutoValue_UpsellToResponse {
    public static final Parcelable.Creator<AutoValue_UpsellToResponse> CREATOR = new Parcelable.Creator<AutoValue_UpsellToResponse>() {
        public AutoValue_UpsellToResponse createFromParcel(Parcel in) {
            // Each bound reads its marker first: 0 means a value follows, and any other marker
            // yields null. So a bound of 3 arrives as 0 then 3, and a missing bound arrives as
            // just 1.
            return new AutoValue_UpsellToResponse(in.readString(), in.readString(), in.readString(), in.readInt() == 0 ? in.readInt() : null, in.readInt() == 0 ? in.readInt() : null, in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()));
        }

        public AutoValue_UpsellToResponse[] newArray(int size) {
            return new AutoValue_UpsellToResponse[size];
        }
    };

    public AutoValue_UpsellToResponse(String type, String hint, String title, Integer pickAtLeast, Integer pickAtMost, List<Integer> menuItems, List<Integer> portions, List<Integer> categories, List<Integer> tags) {
        super(type, hint, title, pickAtLeast, pickAtMost, menuItems, portions, categories, tags);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type());
        dest.writeString(hint());
        dest.writeString(title());
        // A null bound writes only the marker 1 and no value, and the reader depends on this to
        // keep the later fields aligned.
        if (pickAtLeast() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(pickAtLeast());
        }
        if (pickAtMost() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(pickAtMost());
        }
        dest.writeList(menuItems());
        dest.writeList(portions());
        dest.writeList(categories());
        dest.writeList(tags());
    }

    public int describeContents() {
        return 0;
    }
}
