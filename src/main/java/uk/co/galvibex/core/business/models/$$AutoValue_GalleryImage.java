/*
 * Immutable wrapper around a required map from String keys to ClassPicture, compared and hashed by
 * that map alone.
 */
package uk.co.galvibex.core.business.models;

import java.util.Map;

import uk.co.galvibex.core.classes.ClassPicture;

public abstract class $$AutoValue_GalleryImage extends GalleryImage {
    private final Map<String, ClassPicture> images;
    /**
     * A null map throws NullPointerException at once; otherwise the caller's map is kept as given.
     */
    public $$AutoValue_GalleryImage(Map<String, ClassPicture> images) {
        if (images != null) {
            this.images = images;
            return;
        }
        throw new NullPointerException("Null images");
    }

    public Map<String, ClassPicture> images() {
        return this.images;
    }

    public String toString() {
        return "GalleryImage{images=" + this.images + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GalleryImage) {
            GalleryImage that = (GalleryImage) o;
            return this.images.equals(that.images());
        }
        return false;
    }

    public int hashCode() {
        // An empty map hashes to 0, so the result is 1000003; equal maps give equal hashes,
        // consistent with equals.
        return this.images.hashCode() ^ 1000003;
    }
}
