/*
 * Turns a photo file or content URI into a downsampled bitmap in three steps. The image's size is
 * first read without decoding pixels. A power-of-two sample factor is then chosen, and the image
 * is decoded again at that factor. rotateIfNecessary can then apply the file's EXIF rotation.
 */
package uk.co.galvibex.core.mvp.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import uk.co.galvibex.core.core.GalvibexFramework;

/**
 * Profile picture bitmaps: thumbnails of a photo file or gallery image, turned upright.
 */
public class AccountPresenterHelper {

    /**
     * A lower bound for both sides of a thumbnail, not an exact size.
     */
    public static final int THUMBNAIL_SIZE = 512;

    private AccountPresenterHelper() {
    }

    /**
     * Doubles the factor while both sides would stay at least THUMBNAIL_SIZE. For 4000x3000, the
     * steps to 2000x1500 and 1000x750 both pass, giving 4. The next step to 500x375 fails, so the
     * result is 4 and the thumbnail is 1000x750. An image with either side under 1024 keeps factor
     * 1.
     */
    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / (sample * 2) >= THUMBNAIL_SIZE && height / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        return sample;
    }

    @Nullable
    public static Bitmap getThumbnailFromFile(String filePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        // A bounds-only decode fills outWidth and outHeight without making a bitmap. A
        // non-positive size means the file could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeFile(filePath, options);
    }

    @Nullable
    public static Bitmap getThumbnailFromUri(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This stream is read only as far as the header and then closed. The second decode
            // needs a fresh stream, so the URI is opened twice.
            try (InputStream in = GalvibexFramework.getApplicationContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            try (InputStream in = GalvibexFramework.getApplicationContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // An unreadable or inaccessible URI gives null, just as an undecodable image does.
            return null;
        }
    }

    /**
     * Rotates the photo as its EXIF orientation says.
     */
    public static Bitmap rotateIfNecessary(Bitmap bitmap, String filePath) {
        int degrees;
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    // Normal, missing or mirrored orientations return the same bitmap unchanged.
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap and leaves the input as it is. Width and height swap for 90
        // and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
