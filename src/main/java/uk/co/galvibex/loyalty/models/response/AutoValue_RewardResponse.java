/*
 * Parcelable value describing one reward: ids, names and texts, redemption flags, availability,
 * gallery, weight, an optional challenge id, an optional applyOnly flag, and lists of actions and
 * requirements. writeToParcel flattens the eighteen fields in a fixed order, and CREATOR reads
 * them back in that same order into the constructor.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

public final class AutoValue_RewardResponse extends $AutoValue_RewardResponse {
    public static final Parcelable.Creator<AutoValue_RewardResponse> CREATOR = new Parcelable.Creator<AutoValue_RewardResponse>() {
        @Override
        public AutoValue_RewardResponse createFromParcel(Parcel in) {
            // Arguments are read left to right to match the writes. updatedOn is the only long, so
            // reading it with readInt would misalign every later field. applyOnly takes two ints:
            // the marker, then 1 for true.
            return new AutoValue_RewardResponse(in.readInt(), in.readString(), in.readInt() == 1, (Availability) in.readParcelable(Availability.class.getClassLoader()), in.readInt() == 1, in.readString(), in.readString(), in.readLong(), in.readInt(), in.readString(), in.readString(), (Gallery) in.readParcelable(Gallery.class.getClassLoader()), in.readString(), in.readInt(), in.readInt() == 0 ? in.readString() : null, in.readInt() == 0 ? (Boolean) (in.readInt() == 1) : null, in.readArrayList(uk.co.galvibex.loyalty.models.response.RewardActionResponse.class.getClassLoader()), in.readArrayList(uk.co.galvibex.loyalty.models.response.RewardRequirementResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_RewardResponse[] newArray(int size) {
            return new AutoValue_RewardResponse[size];
        }
    };

    public AutoValue_RewardResponse(
            Integer rewardId,
            String rewardName,
            Boolean allowMultipleRedemptions,
            Availability availability,
            Boolean exclusive,
            String friendlyName,
            String friendlyDescription,
            Long updatedOn,
            Integer businessId,
            String expiresAfter,
            String voucherData,
            Gallery gallery,
            String terms,
            Integer weight,
            String challengeId,
            Boolean applyOnly,
            List<RewardActionResponse> actions,
            List<RewardRequirementResponse> requirements) {
        super(rewardId, rewardName, allowMultipleRedemptions, availability, exclusive, friendlyName, friendlyDescription, updatedOn, businessId, expiresAfter, voucherData, gallery, terms, weight, challengeId, applyOnly, actions, requirements);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rewardId, updatedOn, businessId, weight and the two unmarked flags are unboxed, so they
        // must be non-null when parcelled.
        dest.writeInt(rewardId());
        dest.writeString(rewardName());
        dest.writeInt(allowMultipleRedemptions() ? 1 : 0);
        dest.writeParcelable(availability(), flags);
        dest.writeInt(exclusive() ? 1 : 0);
        dest.writeString(friendlyName());
        dest.writeString(friendlyDescription());
        dest.writeLong(updatedOn());
        dest.writeInt(businessId());
        dest.writeString(expiresAfter());
        dest.writeString(voucherData());
        dest.writeParcelable(gallery(), flags);
        dest.writeString(terms());
        dest.writeInt(weight());
        // challengeId is a String kept behind a marker: 0 followed by the text, or 1 for null.
        if (challengeId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(challengeId());
        }
        // applyOnly has three states: null writes 1; true writes 0, 1; false writes 0, 0.
        if (applyOnly() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(applyOnly() ? 1 : 0);
        }
        // writeList stores each element together with its class name, and readArrayList uses the
        // element type's class loader to rebuild the actions and requirements.
        dest.writeList(actions());
        dest.writeList(requirements());
    }
}
