/*
 * Parcelable list of gallery images parsed by Gson; create() starts from an empty ArrayList, and
 * size and getFirstImage read that same list.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import java.util.ArrayList;

@AutoValue
public abstract class Gallery implements Parcelable {

    public abstract List<GalleryImage> images();

    public static TypeAdapter<Gallery> typeAdapter(Gson gson) {
        return new AutoValue_Gallery.GsonTypeAdapter(gson);
    }

    public static Gallery create() {
        return create(new ArrayList<>());
    }

    public static Gallery create(List<GalleryImage> images) {
        return new AutoValue_Gallery(images);
    }

    public int size() {
        // images is required, so this never sees a null list; an empty gallery gives 0.
        return images().size();
    }

    /**
     * @return the first image, or null when the gallery is empty
     */
    @Nullable
    public GalleryImage getFirstImage() {
        return images().isEmpty() ? null : images().get(0);
    }
}
