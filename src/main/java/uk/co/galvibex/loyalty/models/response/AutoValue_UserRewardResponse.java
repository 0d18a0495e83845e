/*
 * Lets a user reward response travel in a Parcel. CREATOR rebuilds it from the values
 * writeToParcel wrote, and field storage lives in the $AutoValue_UserRewardResponse parent.
 * Changing either side without the other shifts every later read.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable form of UserRewardResponse, written by hand like its siblings. It reads fields in
 * exactly the order writeToParcel writes them; nullable fields carry a 0/1 presence marker.
 */
public final class AutoValue_UserRewardResponse extends $AutoValue_UserRewardResponse {

  public static final Parcelable.Creator<AutoValue_UserRewardResponse> CREATOR = new Parcelable.Creator<AutoValue_UserRewardResponse>() {
    @Override
    @SuppressWarnings("unchecked")
    public AutoValue_UserRewardResponse createFromParcel(Parcel in) {
      // Reads mirror writeToParcel: challenge, progress, id, created, updated, optional redeemed,
      // expires, optional terms, then product types.
      return new AutoValue_UserRewardResponse(
          (ChallengeResponse) in.readParcelable(ChallengeResponse.class.getClassLoader()),
          (ProgressResponse) in.readParcelable(ProgressResponse.class.getClassLoader()),
          in.readString(),
          in.readLong(),
          in.readLong(),
          in.readInt() == 0 ? in.readLong() : null,
          in.readLong(),
          in.readInt() == 0 ? in.readString() : null,
          (List<String>) in.readArrayList(String.class.getClassLoader()));
    }

    @Override
    public AutoValue_UserRewardResponse[] newArray(int size) {
      return new AutoValue_UserRewardResponse[size];
    }
  };

  public AutoValue_UserRewardResponse(final ChallengeResponse challenge, final ProgressResponse progress,
      final String userRewardId, final Long created, final Long updated, final Long redeemed, final Long expires,
      final String terms, final List<String> productTypes) {
    super(challenge, progress, userRewardId, created, updated, redeemed, expires, terms, productTypes);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(challenge(), flags);
    dest.writeParcelable(progress(), flags);
    dest.writeString(userRewardId());
    // created, updated and expires carry no marker, so writeLong unboxes them and they must be
    // non-null when written.
    dest.writeLong(created());
    dest.writeLong(updated());
    if (redeemed() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeLong(redeemed());
    }
    dest.writeLong(expires());
    if (terms() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(terms());
    }
    dest.writeList(productTypes());
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel holds no file descriptors.
    return 0;
  }

}
