/*
 * Parcelable pair of a requirement type string and its nested requirement data, shaped like
 * RewardActionResponse. The type is written first and the data parcelable second, and CREATOR
 * reads them in that order.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_RewardRequirementResponse extends $AutoValue_RewardRequirementResponse {
    public static final Parcelable.Creator<AutoValue_RewardRequirementResponse> CREATOR = new Parcelable.Creator<AutoValue_RewardRequirementResponse>() {
        @Override
        public AutoValue_RewardRequirementResponse createFromParcel(Parcel in) {
            // The nested data is resolved through RewardRequirementDataResponse's class loader,
            // and a null written by writeParcelable reads back as null.
            return new AutoValue_RewardRequirementResponse(in.readString(), (uk.co.galvibex.loyalty.models.response.RewardRequirementDataResponse) in.readParcelable(uk.co.galvibex.loyalty.models.response.RewardRequirementDataResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_RewardRequirementResponse[] newArray(int size) {
            return new AutoValue_RewardRequirementResponse[size];
        }
    };

    public AutoValue_RewardRequirementResponse(
            String requirementType,
            uk.co.galvibex.loyalty.models.response.RewardRequirementDataResponse requirementData) {
        super(requirementType, requirementData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes would make createFromParcel read the type string out of the
        // parcelable's bytes.
        dest.writeString(requirementType());
        dest.writeParcelable(requirementData(), flags);
    }
}
