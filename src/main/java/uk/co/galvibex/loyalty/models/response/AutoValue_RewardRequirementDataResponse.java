/*
 * Parcelable value for the data behind a reward requirement: an item id, an optional tag, optional
 * minimum and maximum choice counts, and optional minimum and maximum spend. itemId is written
 * plainly, and every other field follows a marker int, 0 for present and 1 for null. CREATOR reads
 * the fields back in the same order.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_RewardRequirementDataResponse extends $AutoValue_RewardRequirementDataResponse {
    public static final Parcelable.Creator<AutoValue_RewardRequirementDataResponse> CREATOR = new Parcelable.Creator<AutoValue_RewardRequirementDataResponse>() {
        @Override
        public AutoValue_RewardRequirementDataResponse createFromParcel(Parcel in) {
            // Here minToChoose comes before maxToChoose, the reverse of RewardActionDataResponse.
            // The parcel order, not the field name, decides which argument each read fills.
            return new AutoValue_RewardRequirementDataResponse(in.readInt(), in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? (Integer) in.readInt() : null, in.readInt() == 0 ? (Integer) in.readInt() : null, in.readInt() == 0 ? (Float) in.readFloat() : null, in.readInt() == 0 ? (Float) in.readFloat() : null);
        }

        @Override
        public AutoValue_RewardRequirementDataResponse[] newArray(int size) {
            return new AutoValue_RewardRequirementDataResponse[size];
        }
    };

    public AutoValue_RewardRequirementDataResponse(
            Integer itemId,
            String tag,
            Integer minToChoose,
            Integer maxToChoose,
            Float minSpend,
            Float maxSpend) {
        super(itemId, tag, minToChoose, maxToChoose, minSpend, maxSpend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // itemId is unboxed, so it must be non-null when parcelled.
        dest.writeInt(itemId());
        if (tag() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(tag());
        }
        if (minToChoose() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(minToChoose());
        }
        if (maxToChoose() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(maxToChoose());
        }
        // Spend bounds are floats: a minSpend of 2.5 writes 0, then 2.5, and a null one writes 1
        // only.
        if (minSpend() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeFloat(minSpend());
        }
        if (maxSpend() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeFloat(maxSpend());
        }
    }
}
