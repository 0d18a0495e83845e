/*
 * Parcelable value with the data for a reward action: an optional tag, a percentage, optional
 * maximum and minimum choice counts, and an item id. Each nullable field is preceded by a marker
 * int. CREATOR reads the fields back in the order writeToParcel writes them.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_RewardActionDataResponse extends $AutoValue_RewardActionDataResponse {
    public static final Parcelable.Creator<AutoValue_RewardActionDataResponse> CREATOR = new Parcelable.Creator<AutoValue_RewardActionDataResponse>() {
        @Override
        public AutoValue_RewardActionDataResponse createFromParcel(Parcel in) {
            // Fields are read in the order tag, percentage, maxToChoose, minToChoose, itemId. A
            // marker of 0 means the value follows; any other marker yields null and nothing more
            // is read for that field.
            return new AutoValue_RewardActionDataResponse(in.readInt() == 0 ? in.readString() : null, in.readFloat(), in.readInt() == 0 ? (Integer) in.readInt() : null, in.readInt() == 0 ? (Integer) in.readInt() : null, in.readInt());
        }

        @Override
        public AutoValue_RewardActionDataResponse[] newArray(int size) {
            return new AutoValue_RewardActionDataResponse[size];
        }
    };

    public AutoValue_RewardActionDataResponse(
            String tag,
            Float percentage,
            Integer maxToChoose,
            Integer minToChoose,
            Integer itemId) {
        super(tag, percentage, maxToChoose, minToChoose, itemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null tag is written as marker 1 alone; otherwise 0 is written, followed by the string.
        if (tag() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tag());
        }
        // percentage and itemId have no marker and are unboxed, so they must be non-null when
        // parcelled.
        dest.writeFloat(percentage());
        if (maxToChoose() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(maxToChoose());
        }
        if (minToChoose() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(minToChoose());
        }
        dest.writeInt(itemId());
    }
}
