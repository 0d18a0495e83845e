/*
 * Parcelable form of Dimension that stores width and height as two ints, written and read back in
 * the same order.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_Dimension extends $AutoValue_Dimension {

	public static final Parcelable.Creator<AutoValue_Dimension> CREATOR =
			new Parcelable.Creator<AutoValue_Dimension>() {
                @Override
                public AutoValue_Dimension createFromParcel(Parcel in) {
                    // The first int read is width and the second height, which matches the order
                    // used in writeToParcel.
                    return new AutoValue_Dimension(
                            in.readInt(),
                            in.readInt()
                    );
                }

                @Override
                public AutoValue_Dimension[] newArray(int size) {
                    return new AutoValue_Dimension[size];
                }
            };

    public AutoValue_Dimension(Integer width, Integer height) {
        super(width, height);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// writeInt unboxes the Integer accessors, so a null width or height would throw
    	// NullPointerException here.
    	dest.writeInt(width());
    	dest.writeInt(height());
    }

    @Override
    public int describeContents() {
    	return 0;
    }

}
