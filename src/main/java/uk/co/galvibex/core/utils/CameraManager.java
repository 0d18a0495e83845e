/*
 * Checks the camera permission and asks for it when it is missing. Once the permission is granted,
 * it creates an empty JPEG temp file in the app's cache and builds a capture intent that points
 * the camera at that file through a FileProvider URI. The intent goes to the listener to launch,
 * and the file path is kept so the caller can read the photo afterwards. The host must forward its
 * permission results to onRequestPermissionsResult, which acts only on this class's request code.
 */
package uk.co.galvibex.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the camera app into a file of the app's cache, asking for the camera
 * permission first.
 */
public class CameraManager {

    /**
     * Sent with the permission request and matched in onRequestPermissionsResult, so it must not
     * clash with the host activity's other request codes.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 7301;

    public interface CameraManagerListener {
        void onCameraIntentReady(Intent cameraIntent);

        void onPermissionDenied();
    }

    private final Activity mActivity;
    private final CameraManagerListener mListener;
    private String mPhotoPath;

    public CameraManager(Activity activity, CameraManagerListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        mPhotoPath = photoPath;
    }

    public void requestTakePhoto(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        dispatchTakePictureIntent(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty result array, which an interrupted request gives, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(activity);
        } else {
            mListener.onPermissionDenied();
        }
    }

    private void dispatchTakePictureIntent(Activity activity) {
        try {
            File photo = File.createTempFile("profile_", ".jpg", activity.getCacheDir());
            mPhotoPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority is the package name plus .fileprovider and must match a provider the
            // app declares, or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Without the write grant the camera app cannot save into the app's cache.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mListener.onCameraIntentReady(intent);
        } catch (IOException e) {
            // A file that cannot be created is reported through the same denial callback.
            mListener.onPermissionDenied();
        }
    }
}
