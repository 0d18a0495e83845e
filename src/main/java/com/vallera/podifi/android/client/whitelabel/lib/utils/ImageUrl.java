package com.vallera.podifi.android.client.whitelabel.lib.utils;

import timber.log.Timber;

/**
 * Builds server image urls by appending a size hint to the query string.
 */
public class ImageUrl {
    /**
     * Allows the url to be attributed with details about its size.
     *
     * @param url image url
     * @param ratio image ratio (width as a percentage)
     * @return updated image url, or null if the given url was null
     */
    private static String attributeUrl(String url, double ratio) {
        if (url != null) {
            String attribUrl = "";

            // A ratio of zero, within a small tolerance, means "scale=none" rather than
            // "width=0.0".
            if (Math.abs(0 - ratio) < 0.0001) {
                attribUrl += "scale=none";
            } else {
                // The double is printed as is, so 1.0 becomes "width=1.0" and 0.5 becomes
                // "width=0.5".
                attribUrl += "width=" + ratio;
            }

            if (!url.contains("?")) {
                url += ("?" + attribUrl);
            } else {
                // With more than one "?" the split gives three or more parts, and the url is
                // returned unchanged.
                String[] splitResult = url.split("\\?");
                Timber.d("Split size:" + splitResult.length);
                // A trailing "?" is dropped by split, leaving one part, so "a?" becomes
                // "a?width=1.0".
                if (splitResult.length == 1) {
                    // The url ends in ?
                    url += attribUrl;
                } else if (splitResult.length == 2){
                    String query = splitResult[1];
                    // This is a case insensitive substring check, so any query mentioning "width"
                    // is left untouched.
                    if (query.toLowerCase().contains("width")) {
                        Timber.d("Skipping image attributing as already contains width");
                    } else {
                        // Have to be careful about where to append the attribUrl string if its not at the
                        // end of the query string
                        if (query.endsWith("&") || query.endsWith("?")) {
                            url += attribUrl;
                        } else {
                            url += "&" + attribUrl;
                        }
                    }
                }
            }

        }
        Timber.d("attributing uri, out:" + url);
        return url;
    }

    /**
     * Tells the server to not scale the image for this size
     */
    public static String noScale(String url) {
        return attributeUrl(url, 0.0);
    }

    /**
     * Tells the server to scale the image by the given width ratio
     */
    public static String scale(String url, double ratio) {
        return attributeUrl(url, ratio);
    }

    /**
     * Tells the server to scale the image to the full width of the device
     */
    public static String scaleFullWidth(String url) {
        return attributeUrl(url, 1.0);
    }

    /**
     * Tells the server to scale the image to half the width of the device
     */
    public static String scaleHalfWidth(String url) {
        return attributeUrl(url, 0.5);
    }

    /**
     * Allows the url to be attributed with details about its size, that animates
     *
     * @param url image url
     * @param index position of the image within the current gallery
     * @param size size of the gallery
     * @return updated image url, or the given url if it could not be scaled
     */
    public static String animated(String url, int index, int size) {
        // For example, index 0, size 3 on "a.png" gives
        // "a.png?width=1.0&segment=1&segmentTotal=4".
        String scaledImage = ImageUrl.scaleFullWidth(url);
        String segment = faceWorksGalleryImageIndex(index, size);
        String segmentTotal = faceWorksGalleryImageSize(index, size);
        if (scaledImage != null && segment != null && segmentTotal != null) {
            return scaledImage + "&segment=" + segment + "&segmentTotal=" + segmentTotal;
        } else {
            return url;
        }
    }

    /**
     * Get the gallery image index (base 1) from the zero based image index
     *
     * @return index (base 1)
     */
    private static String faceWorksGalleryImageIndex(int index, int size) {
        return Integer.toString(index + 1);
    }

    /**
     * The index argument is only used to choose the total; the size argument is reported as given.
     */
    private static String faceWorksGalleryImageSize(int index, int size) {
        // a zero index reports one more than the gallery size
        return (index == 0) ? Integer.toString(size + 1) : Integer.toString(size);
    }
}
