/*
 * Parcelable value that holds a progress target, the current progress and an optional level.
 * writeToParcel writes toProgress, then currentProgress, then level behind a null marker, and
 * CREATOR reads them back in exactly that order.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_ProgressResponse extends $AutoValue_ProgressResponse {
    public static final Parcelable.Creator<AutoValue_ProgressResponse> CREATOR = new Parcelable.Creator<AutoValue_ProgressResponse>() {
        @Override
        public AutoValue_ProgressResponse createFromParcel(Parcel in) {
            // The marker int decides the last argument: 0 means a level int follows, and any other
            // value gives null with no second int read.
            return new AutoValue_ProgressResponse((uk.co.galvibex.loyalty.models.response.ProgressToResponse) in.readParcelable(uk.co.galvibex.loyalty.models.response.ProgressToResponse.class.getClassLoader()), in.readInt(), in.readInt() == 0 ? (Integer) in.readInt() : null);
        }

        @Override
        public AutoValue_ProgressResponse[] newArray(int size) {
            return new AutoValue_ProgressResponse[size];
        }
    };

    public AutoValue_ProgressResponse(
            uk.co.galvibex.loyalty.models.response.ProgressToResponse toProgress,
            Integer currentProgress,
            Integer level) {
        super(toProgress, currentProgress, level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(toProgress(), flags);
        dest.writeInt(currentProgress());
        // A marker of 1 flags a missing level. For level 3 the parcel gets 0, then 3.
        // currentProgress is unboxed above, so it must not be null.
        if (level() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(level());
        }
    }
}
