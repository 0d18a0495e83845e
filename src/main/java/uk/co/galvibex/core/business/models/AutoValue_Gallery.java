/*
 * Parcelable form of Gallery that writes its image list to a Parcel and rebuilds it through
 * CREATOR.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AutoValue_Gallery extends $AutoValue_Gallery {

	public static final Parcelable.Creator<AutoValue_Gallery> CREATOR =
		new Parcelable.Creator<AutoValue_Gallery>() {
			@Override
			public AutoValue_Gallery createFromParcel(Parcel in) {
				// Uses the GalleryImage class loader so list elements can be unmarshalled when the
				// parcel is read back.
				return new AutoValue_Gallery(
					in.readArrayList(GalleryImage.class.getClassLoader())
				);
			}

			@Override
			public AutoValue_Gallery[] newArray(int size) {
				return new AutoValue_Gallery[size];
			}
		};

	public AutoValue_Gallery(
		List<GalleryImage> images) {
		super(images);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list is written through Parcel's generic value writing, which requires each element
		// to be a type Parcel can write.
		dest.writeList(images());
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
