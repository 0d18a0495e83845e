/*
 * Holds an ad for a tab as a required image string and an optional link string, with equality and
 * hashing over both.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_TabAd extends TabAd {
    private final String image;

    @Nullable
    private final String link;

    /**
     * Only image is checked; a null link is stored unchanged.
     */
    public $AutoValue_TabAd(String image, @Nullable String link) {
        if (image == null) {
            throw new NullPointerException("Null image");
        }
        this.image = image;
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TabAd)) {
            return false;
        }
        TabAd that = (TabAd) o;
        if (!this.image.equals(that.image())) {
            return false;
        }
        String link = this.link;
        // A null link matches only another null link.
        if (link != null ? link.equals(that.link()) : that.link() == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: with a null link the result is (image.hashCode() ^ 1000003) * 1000003 ^ 0,
        // which is the image part alone.
        int hashCode = (this.image.hashCode() ^ 1000003) * 1000003;
        String link = this.link;
        return hashCode ^ (link == null ? 0 : link.hashCode());
    }

    @Override
    public String image() {
        return this.image;
    }

    @Override
    @Nullable
    public String link() {
        return this.link;
    }

    @Override
    public String toString() {
        return "TabAd{image=" + this.image + ", link=" + this.link + "}";
    }
}
