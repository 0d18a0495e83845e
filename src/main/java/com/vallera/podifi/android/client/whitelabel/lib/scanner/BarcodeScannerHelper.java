package com.vallera.podifi.android.client.whitelabel.lib.scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionUtils;

import timber.log.Timber;

public class BarcodeScannerHelper {

    public static final String RESULT_KEY = "RESULT_KEY";
    /**
     * Request codes must stay distinct from each other and from other requests the activity
     * handles, since results and permission callbacks are routed by them.
     */
    public static final int SCAN_REQUEST_CODE = 951;
    public static final int PERMISSION_REQUEST_CODE = 950;

    /**
     * check whether the app has the camera permission and show the scan ui if it
     * does, or prompt the user to grant it if not
     */
    public static void checkPermissionAndShowForResult(@NonNull Activity activity, @NonNull PermissionUtils permissionUtils) {

        // if they have it then we're good to go
        if (permissionUtils.hasCameraPermissions()) {
            showForResult(activity);

        } else {
            // see if we should show them a reason they need it
            if (permissionUtils.shouldShowCameraPermissionRationale(activity)) {
                new AlertDialog.Builder(activity)
                        .setTitle("Permission denied")
                        .setMessage("We need camera permission in order to run a barcode scanner and give you a way simpler method to add rewards." +
                                " Are you sure you want to deny this permission?")
                        .setNegativeButton("I'm sure, deny it", null)
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                permissionUtils.requestCameraPermission(activity);
                            }
                        }).create().show();

                // nope, don't show a reason, just request it
            } else {
                permissionUtils.requestCameraPermission(activity);
            }
        }
    }

    /**
     * show the scanner activity for result
     */
    public static void showForResult(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, BarcodeScannerActivity.class), SCAN_REQUEST_CODE);
    }

    /**
     * A null result intent, for example after the scanner is cancelled, is ignored and the
     * navigator is not called.
     */
    public static void onScanResults(Intent data, @NonNull WhiteLabelFragmentNavigator navigator) {
        if (data != null) {

            // get the scanned data out of the result
            String barcode = data.getStringExtra(RESULT_KEY);
            Timber.d("Scan result: %s", barcode);

            navigator.onBarcodeScanResult(barcode);
        }

    }
}
