/*
 * Parcelable form of OpeningHours that stores the open and close strings, written and read back in
 * the same order.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_OpeningHours extends $AutoValue_OpeningHours {

    public static final Parcelable.Creator<AutoValue_OpeningHours> CREATOR =
            new Parcelable.Creator<AutoValue_OpeningHours>() {
                @Override
                public AutoValue_OpeningHours createFromParcel(Parcel in) {
                    // The first string read becomes open and the second close; swapping the read
                    // order would swap the two fields.
                    return new AutoValue_OpeningHours(
                            in.readString(),
                            in.readString()
                    );
                }

                @Override
                public AutoValue_OpeningHours[] newArray(int size) {
                    return new AutoValue_OpeningHours[size];
                }
            };

    public AutoValue_OpeningHours(String open, String close) {
        super(open, close);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString and readString accept null, so a null open or close value passes
        // through the Parcel and comes back as null.
        dest.writeString(open());
        dest.writeString(close());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
