/*
 * Parcelable value for what progress counts towards: an optional minimum spend plus lists of tags,
 * locations and portions. The optional spend is written behind a null marker and the three lists
 * with writeList. CREATOR reads them back in the same order.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_ProgressToResponse extends $AutoValue_ProgressToResponse {
    public static final Parcelable.Creator<AutoValue_ProgressToResponse> CREATOR = new Parcelable.Creator<AutoValue_ProgressToResponse>() {
        @Override
        public AutoValue_ProgressToResponse createFromParcel(Parcel in) {
            // Each readArrayList uses the class loader of its element type and returns the list as
            // an ArrayList.
            return new AutoValue_ProgressToResponse(in.readInt() == 0 ? (Integer) in.readInt() : null, in.readArrayList(String.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()), in.readArrayList(Integer.class.getClassLoader()));
        }

        @Override
        public AutoValue_ProgressToResponse[] newArray(int size) {
            return new AutoValue_ProgressToResponse[size];
        }
    };

    public AutoValue_ProgressToResponse(
            Integer minimumSpend,
            List<String> tags,
            List<Integer> locations,
            List<Integer> portions) {
        super(minimumSpend, tags, locations, portions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes marker 0 followed by the value, or 1 alone when the spend is null. For example,
        // 500 becomes 0, 500.
        if (minimumSpend() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(minimumSpend());
        }
        // writeList stores each element with a type tag, so String and Integer elements survive
        // the round trip.
        dest.writeList(tags());
        dest.writeList(locations());
        dest.writeList(portions());
    }
}
