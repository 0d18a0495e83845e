/*
 * Parcelable value that carries one loyalty challenge: its id, text fields, two visibility flags,
 * locked and unlocked icon galleries, stamp counts, availability, business and reward.
 * writeToParcel flattens the sixteen fields in a fixed order. CREATOR reads them back in that same
 * order and passes each value straight to the constructor, which hands them to the superclass.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

public final class AutoValue_ChallengeResponse extends $AutoValue_ChallengeResponse {
    public static final Parcelable.Creator<AutoValue_ChallengeResponse> CREATOR = new Parcelable.Creator<AutoValue_ChallengeResponse>() {
        @Override
        public AutoValue_ChallengeResponse createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read here lines up with the matching
            // write in writeToParcel. Reordering either side shifts every later field. A boolean
            // comes back true only for the int 1 that is written for true.
            return new AutoValue_ChallengeResponse(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() == 1, in.readInt() == 1, (Gallery) in.readParcelable(Gallery.class.getClassLoader()), (Gallery) in.readParcelable(Gallery.class.getClassLoader()), in.readInt(), in.readInt(), (Availability) in.readParcelable(Availability.class.getClassLoader()), (uk.co.galvibex.loyalty.models.response.ChallengeBusinessResponse) in.readParcelable(uk.co.galvibex.loyalty.models.response.ChallengeBusinessResponse.class.getClassLoader()), (uk.co.galvibex.loyalty.models.response.RewardResponse) in.readParcelable(uk.co.galvibex.loyalty.models.response.RewardResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_ChallengeResponse[] newArray(int size) {
            return new AutoValue_ChallengeResponse[size];
        }
    };

    public AutoValue_ChallengeResponse(
            Integer challengeId,
            String name,
            String terms,
            String friendlyDescription,
            String shortFriendlyDescription,
            String friendlyRequirement,
            String challengeType,
            Boolean displayProgress,
            Boolean isVisible,
            Gallery icon,
            Gallery iconLocked,
            Integer requiredStamps,
            Integer achievableLimit,
            Availability availability,
            uk.co.galvibex.loyalty.models.response.ChallengeBusinessResponse business,
            uk.co.galvibex.loyalty.models.response.RewardResponse reward) {
        super(challengeId, name, terms, friendlyDescription, shortFriendlyDescription, friendlyRequirement, challengeType, displayProgress, isVisible, icon, iconLocked, requiredStamps, achievableLimit, availability, business, reward);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes challengeId, requiredStamps and achievableLimit, and the ternaries
        // unbox the two flags, so all five must be non-null when the object is parcelled.
        // writeString and readString carry null themselves, so strings need no marker.
        dest.writeInt(challengeId());
        dest.writeString(name());
        dest.writeString(terms());
        dest.writeString(friendlyDescription());
        dest.writeString(shortFriendlyDescription());
        dest.writeString(friendlyRequirement());
        dest.writeString(challengeType());
        // Each boolean travels as 1 for true and 0 for false.
        dest.writeInt(displayProgress() ? 1 : 0);
        dest.writeInt(isVisible() ? 1 : 0);
        // Each nested parcelable is written with its class name, so readParcelable can find its
        // CREATOR through the given class loader.
        dest.writeParcelable(icon(), flags);
        dest.writeParcelable(iconLocked(), flags);
        dest.writeInt(requiredStamps());
        dest.writeInt(achievableLimit());
        dest.writeParcelable(availability(), flags);
        dest.writeParcelable(business(), flags);
        dest.writeParcelable(reward(), flags);
    }
}
