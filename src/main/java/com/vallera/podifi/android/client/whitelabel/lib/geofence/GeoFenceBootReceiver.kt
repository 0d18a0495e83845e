/*
 * On a boot-completed broadcast, onReceive reads the build's background_location flag and, when it
 * is set, hands the application to processFences. processFences checks the flag again. On Android
 * 11 and later it also requires the user to have granted background location. It then starts a
 * site search and blocks the calling thread on a one-count latch. The latch is the only state
 * shared between that thread and the search callback, and it is released once region monitoring
 * has been started or the timeout passes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionUtils

import com.vallera.podifi.android.sdk.model.Site

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Restores geofence region monitoring after the device has booted,
 * provided background location is enabled in the build.
 */
open class GeoFenceBootReceiver : BroadcastReceiver() {

    /**
     * A null context only logs. A non-boot action is logged and ignored, though the "done
     * restoring fences" line is still logged for any non-null context.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("BOOT RECEIVER CALLED")

        if (context != null) {
            if (Intent.ACTION_BOOT_COMPLETED == intent?.action) {
                val backgroundLocation = context.resources?.getBoolean(R.bool.background_location)
                Timber.d("Background location: %s", backgroundLocation)

                // backgroundLocation is a nullable Boolean, so null resources count as disabled
                // here.
                if (backgroundLocation == true) {
                    Timber.d("Processing fences now")
                    // The application object must be a WhiteLabelApplication, otherwise this cast
                    // throws.
                    processFences(context.applicationContext as WhiteLabelApplication, AppUtils.hasAndroid11())
                } else {
                    Timber.d("Boot handling ignored, background location not enabled")
                }

            } else {
                Timber.d("Unhandled intent with action: %s", intent?.action)
            }

            Timber.d("Boot receiver done restoring fences")

        } else {
            Timber.d("Context missing, cannot handle boot event")
        }
    }

    /**
     * siteSearchWaitTimeout is in seconds, so the default blocks for at most 5 seconds.
     */
    open fun processFences(
        app: WhiteLabelApplication,
        hasAndroid11: Boolean,
        siteSearchWaitTimeout: Long = 5L
    ) {
        if (app.resources.getBoolean(R.bool.background_location)) {
            // Before Android 11 no permission is checked here, so the search always proceeds.
            if (!hasAndroid11 || PermissionUtils(app).hasBackgroundLocationPermissions()) {
                // Block until the site search has started region monitoring, or the timeout elapses
                val latch = CountDownLatch(1)
                app.executeSearchForSites(object : WhiteLabelApplication.SearchSitesCompletion {
                    override fun onSites(
                        sites: List<Site>?,
                        markerSitesNearby: Boolean
                    ) {
                        Timber.d("Starting region monitoring")
                        app.startRegionMonitoring(sites)
                        // Counting down only after startRegionMonitoring means the wait ends once
                        // monitoring has begun, not merely when sites arrive.
                        latch.countDown()
                    }
                })

                try {
                    // The boolean result is ignored, so a timeout and a completed search both
                    // simply return. If the callback never fires, the full timeout elapses.
                    latch.await(siteSearchWaitTimeout, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    // An interrupt ends the wait early and is only logged.
                    Timber.e(e, "Interrupted while waiting for geofence latch")
                }

            } else {
                Timber.d("Ignoring work request as running on Android 11 and missing background location permissions granted by user")
            }

        } else {
            Timber.d("Ignoring work request as background location disallowed in build")
        }
    }
}
