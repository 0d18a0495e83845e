package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber

/**
 * Keeps the security provider up to date through Google Play services.
 *
 * https://developer.android.com/training/articles/security-gms-provider.html#java
 *
 */
open class SecurityProviderInstaller(val activity: Activity) : ProviderInstaller.ProviderInstallListener {

    /**
     * Updates security provider asynchronously.
     */
    open fun installIfNeeded() {
        // The listener callbacks arrive on the UI thread, so the failure path can show a dialog on
        // the activity directly.
        ProviderInstaller.installIfNeededAsync(activity, this)
    }

    /**
     * This method is only called if the provider is successfully updated
     * (or is already up-to-date).
     */

    override fun onProviderInstalled() {
        // Provider is up-to-date, app can make secure network calls.
        Timber.d("Provider is installed")
    }

    /**
     * This method is only called if there was a problem obtaining or updating a new security provider.
     */
    open fun onProviderInstallerNotAvailable() {
        // Provider is not available/up-to-date.
        Timber.d("Provider installer is not available or installation has failed")
    }

    /**
     * This method is called if provider update fails
     *
     * @param errorCode     int result code from ProviderInstaller.
     * @param recoveryIntent Intent to recovery app to fix some actionable issue like update of GooglePlay
     */
    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        // The recovery intent is not used; recovery goes through the error dialog of
        // GoogleApiAvailability instead.
        val availability = GoogleApiAvailability.getInstance()
        // The overload takes the availability instance as a parameter so subclasses can supply a
        // different one.
        onProviderInstallFailed(errorCode, availability)
    }

    /**
     * This method is called if provider update fails but is recoverable
     *
     * @param errorCode     int result code from ProviderInstaller.
     * @param apiAvailability Instance to show warning dialog to recover
     */
    open fun onProviderInstallFailed(errorCode: Int, apiAvailability: GoogleApiAvailability) {
        // Both the non-resolvable case and a cancelled dialog end in
        // onProviderInstallerNotAvailable, so that is the single hook for "no up-to-date
        // provider".
        if (apiAvailability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            apiAvailability.showErrorDialogFragment(
                activity, errorCode,
                ERROR_DIALOG_REQUEST_CODE,
                DialogInterface.OnCancelListener {
                    // The user chose not to take the recovery action
                    onProviderInstallerNotAvailable()
                })
        } else {
            // Google Play services is not available.
            onProviderInstallerNotAvailable()
        }
    }

    companion object {

        /**
         * Request code passed to the error dialog; a result for it comes back to the activity's
         * onActivityResult.
         */
        const val ERROR_DIALOG_REQUEST_CODE = 262
    }


}
