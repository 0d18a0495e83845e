/*
 * Parcelable pair of an action type string and its nested action data. writeToParcel writes the
 * type and then the data parcelable. CREATOR reads them back in that order and resolves the nested
 * object through RewardActionDataResponse's class loader.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_RewardActionResponse extends $AutoValue_RewardActionResponse {
    public static final Parcelable.Creator<AutoValue_RewardActionResponse> CREATOR = new Parcelable.Creator<AutoValue_RewardActionResponse>() {
        @Override
        public AutoValue_RewardActionResponse createFromParcel(Parcel in) {
            // readParcelable returns null when a null actionData was written, so a missing payload
            // round-trips as null.
            return new AutoValue_RewardActionResponse(in.readString(), (uk.co.galvibex.loyalty.models.response.RewardActionDataResponse) in.readParcelable(uk.co.galvibex.loyalty.models.response.RewardActionDataResponse.class.getClassLoader()));
        }

        @Override
        public AutoValue_RewardActionResponse[] newArray(int size) {
            return new AutoValue_RewardActionResponse[size];
        }
    };

    public AutoValue_RewardActionResponse(
            String actionType,
            uk.co.galvibex.loyalty.models.response.RewardActionDataResponse actionData) {
        super(actionType, actionData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes would make createFromParcel read the type string out of the
        // parcelable's bytes.
        dest.writeString(actionType());
        dest.writeParcelable(actionData(), flags);
    }
}
