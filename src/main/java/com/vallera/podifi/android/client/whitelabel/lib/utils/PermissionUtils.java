/*
 * Wraps the ContextCompat and ActivityCompat permission calls behind one object that holds the
 * application context. Checks can run anywhere, but requests need an activity. Their answers
 * arrive in that activity's permission-result callback under the request code used here, so the
 * activity must tell the two codes apart.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vallera.podifi.android.client.whitelabel.lib.scanner.BarcodeScannerHelper;

/**
 * Checks and requests the runtime permissions the app uses (location, background location, camera).
 */
public class PermissionUtils {

    /**
     * Request code of the background location request.
     */
    public static final int BACKGROUND_LOCATION_REQUEST_CODE = 952;

    private final Context context;

    public PermissionUtils(Context context) {
        // The application context is kept so that a PermissionUtils held for a long time does not
        // keep an activity alive. The given context is the fallback when the application context
        // is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when either fine or coarse location is granted.
     */
    public boolean hasLocationPermissions() {
        // Either grant counts, so a grant of approximate location only still reports true.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Before Android 10 location access is not split, so the foreground permission suffices.
     */
    public boolean hasBackgroundLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return hasLocationPermissions();
    }

    public void requestBackgroundLocationPermission(Activity activity) {
        // Below Android 10 nothing is requested, so no result callback follows and callers must
        // not wait for one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_REQUEST_CODE);
        }
    }

    public boolean hasCameraPermissions() {
        return granted(Manifest.permission.CAMERA);
    }

    /**
     * The answer comes back to the activity with BarcodeScannerHelper.PERMISSION_REQUEST_CODE.
     */
    public void requestCameraPermission(Activity activity) {
        // This shares the scanner's request code, so the scanner's result handling also receives
        // this answer.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                BarcodeScannerHelper.PERMISSION_REQUEST_CODE);
    }

    /**
     * True after the user has declined once without choosing not to be asked again. False before
     * the first request and after a permanent refusal.
     */
    public boolean shouldShowCameraPermissionRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
    }
}
