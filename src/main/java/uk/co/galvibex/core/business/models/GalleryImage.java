/*
 * Parcelable set of picture sizes keyed by string and parsed by Gson, with helpers that pick one
 * size: getFirst takes the map's first entry, and getBestSize picks by width.
 */
package uk.co.galvibex.core.business.models;

import android.os.Parcelable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.Map;
import uk.co.galvibex.core.classes.ClassPicture;
import androidx.annotation.Nullable;

@AutoValue
public abstract class GalleryImage implements Parcelable {

    public abstract Map<String, ClassPicture> images();

    public static TypeAdapter<GalleryImage> typeAdapter(Gson gson) {
        return new AutoValue_GalleryImage.GsonTypeAdapter(gson);
    }

    /**
     * @return the first size the API listed, or null when there is none
     */
    @Nullable
    public ClassPicture getFirst() {
        return images().isEmpty() ? null : images().values().iterator().next();
    }

    /**
     * The smallest size at least as wide as the given width (in pixels); the widest one when none
     * is that wide. Sizes without a width are used only when no size has one.
     */
    @Nullable
    public ClassPicture getBestSize(int width) {
        // Sizes without a width are skipped here. With widths 200, 400 and 800, a request of 300
        // gives 400, and a request of 1000 gives 800, the widest.
        ClassPicture best = null;
        ClassPicture widest = null;
        for (ClassPicture picture : images().values()) {
            Integer pictureWidth = picture.getWidth();
            if (pictureWidth == null) {
                continue;
            }
            if (widest == null || pictureWidth > widest.getWidth()) {
                widest = picture;
            }
            // Strict comparisons keep the first size met among sizes of equal width.
            if (pictureWidth >= width && (best == null || pictureWidth < best.getWidth())) {
                best = picture;
            }
        }
        if (best != null) {
            return best;
        }
        // Falls back to getFirst only when no size has a width, which returns null for an empty
        // map.
        return widest != null ? widest : getFirst();
    }
}
