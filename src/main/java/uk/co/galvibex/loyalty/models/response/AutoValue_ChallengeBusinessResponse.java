/*
 * Wraps a business id and name in a Parcelable so it can be passed through an Android Parcel.
 * writeToParcel and CREATOR must keep the same field order, the int first and then the string.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_ChallengeBusinessResponse extends $AutoValue_ChallengeBusinessResponse {

  public static final Parcelable.Creator<AutoValue_ChallengeBusinessResponse> CREATOR = new Parcelable.Creator<AutoValue_ChallengeBusinessResponse>() {
    @Override
    public AutoValue_ChallengeBusinessResponse createFromParcel(Parcel in) {
      return new AutoValue_ChallengeBusinessResponse(in.readInt(),
        in.readString());
    }

    @Override
    public AutoValue_ChallengeBusinessResponse[] newArray(int size) {
      return new AutoValue_ChallengeBusinessResponse[size];
    }
  };

  public AutoValue_ChallengeBusinessResponse(final Integer businessId, final String businessName) {
    super(businessId, businessName);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeInt takes a primitive int, so businessId() is unboxed here and must not be null.
    dest.writeInt(businessId());
    dest.writeString(businessName());
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
