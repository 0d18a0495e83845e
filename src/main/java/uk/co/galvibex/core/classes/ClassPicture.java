/*
 * One image size read from the API; getUri parses the stored URL into an Android Uri, and returns
 * null instead when no URL came.
 */
package uk.co.galvibex.core.classes;

import android.net.Uri;

/**
 * One size of an image, as the API sends it: {"url", "width", "height"}.
 */
public class ClassPicture {

    private String url;
    private Integer width;
    private Integer height;

    public ClassPicture() {
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return url == null ? null : Uri.parse(url);
    }

    public Integer getWidth() {
        return width;
    }
}
