/*
 * Immutable wrapper around a required, non-null list of gallery images, with value equality on
 * that list.
 */
package uk.co.galvibex.core.business.models;

import java.util.List;

public abstract class $$AutoValue_Gallery extends Gallery {
    private final List<GalleryImage> images;
    /**
     * The list is kept by reference, so later changes to it show through images().
     */
    public $$AutoValue_Gallery(List<GalleryImage> images) {
        if (images != null) {
            this.images = images;
            return;
        }
        throw new NullPointerException("Null images");
    }

    public List<GalleryImage> images() {
        return this.images;
    }

    public String toString() {
        return "Gallery{images=" + this.images + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Gallery) {
            Gallery that = (Gallery) o;
            return this.images.equals(that.images());
        }
        return false;
    }

    public int hashCode() {
        // An empty list hashes to 1, giving 1 ^ 1000003 = 1000002; equal lists give equal hashes,
        // which matches equals.
        return this.images.hashCode() ^ 1000003;
    }
}
