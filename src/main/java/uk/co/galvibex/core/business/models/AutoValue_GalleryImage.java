/*
 * Parcelable form of GalleryImage, which wraps a String-keyed map of ClassPicture values. The map
 * is written whole and CREATOR reads it back into a HashMap.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import uk.co.galvibex.core.classes.ClassPicture;

public final class AutoValue_GalleryImage extends $AutoValue_GalleryImage {
    public static final Parcelable.Creator<AutoValue_GalleryImage> CREATOR =
            new Parcelable.Creator<AutoValue_GalleryImage>() {
                @Override
                public AutoValue_GalleryImage createFromParcel(Parcel in) {
                    // The ClassPicture class loader lets the map's values be unmarshalled, and the
                    // raw HashMap is assigned without a type check.
                    return new AutoValue_GalleryImage(
                            in.readHashMap(ClassPicture.class.getClassLoader())
                    );
                }

                @Override
                public AutoValue_GalleryImage[] newArray(int size) {
                    return new AutoValue_GalleryImage[size];
                }
            };

    public AutoValue_GalleryImage(
            Map<String, ClassPicture> images) {
        super(images);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap writes every entry through Parcel's generic value writing, so each ClassPicture
        // must be something Parcel can write.
        dest.writeMap(images());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
