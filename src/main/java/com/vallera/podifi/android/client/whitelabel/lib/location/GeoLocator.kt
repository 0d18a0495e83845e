/*
 * Supplies device location from the fused location client, gated by location permission and by
 * whether the app is in the foreground or background location is allowed. requestLocationUpdates
 * asks for a single high-accuracy fix and by default passes it to sendLocationUpdate. That call
 * stores it in memory and in preferences, then notifies weakly held listeners.
 * getLastKnownLocation falls back from the in-memory fix to the persisted one, then to the
 * configuration's default location. Most public methods synchronize on the instance. inForeground
 * starts false, so without background location nothing is requested until setInForeground is
 * called.
 */
package com.vallera.podifi.android.client.whitelabel.lib.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import timber.log.Timber

open class GeoLocator @JvmOverloads constructor(
    val context: Context,
    private val displayableCache: DisplayableCache,
    private val preferences: Preferences,
    private val useBackgroundLocation: Boolean = false,
    private val permissionUtils: PermissionUtils = PermissionUtils(context),
    private val locationClientProvider: LocationClientProvider = DefaultLocationClientProvider(
        context
    ),
    private val cancellationTokenSource: CancellationTokenSource = CancellationTokenSource()
) {
    /**
     * Whether the app is currently in the foreground
     */
    private var inForeground: Boolean = false
    /**
     * In the background this is true only when useBackgroundLocation was passed as true.
     */
    private fun getAppStateAllowsLocationRequest() = inForeground || useBackgroundLocation

    /**
     * Callback for location update events
     */
    interface LocationCallback {
        fun onLocationReceived(location: Location?)
    }

    /**
     * Last location received, used as the first fallback for the last known location
     */
    private var lastBestLocation: Location? = null
    /**
     * Listeners are held weakly, so a collected callback yields null from get() and is skipped.
     * The copy-on-write list tolerates changes during iteration.
     */
    private val locationListeners = CopyOnWriteArrayList<WeakReference<LocationCallback>>()

    @Synchronized
    internal fun sendLocationUpdate(location: Location?) {
        Timber.d("Sending location update for location :%s", LocationUtils.toString(location))
        // A null location here also replaces the stored and persisted location.
        updateLastBestLocation(location)

        locationListeners.forEach { callback ->
            callback.get()?.onLocationReceived(location)
        }
    }

    @Synchronized
    private fun updateLastBestLocation(location: Location?) {
        lastBestLocation = location

        preferences.lastKnownLocation = location
    }

    @Synchronized
    fun addListener(callback: LocationCallback) {
        // Matching is by equality on live references, so adding the same callback twice keeps one
        // entry.
        var found = false
        locationListeners.forEach { reference ->
            reference.get()?.takeIf { it == callback }?.apply {
                found = true
            }
        }

        if (!found) {
            locationListeners.add(WeakReference(callback))
        }
    }

    @Synchronized
    fun getCurrentLocation(listener: LocationListener) {
        Timber.d("Requesting current location ...")
        requestLocationUpdates(completion = {
            if (it != null) {
                listener.onLocationChanged(it)
            } else {
                @Suppress("DEPRECATION")
                listener.onProviderDisabled("")
            }
        })
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    open fun getLastKnownLocation(): Location? {
        if (permissionUtils.hasLocationPermissions() && getAppStateAllowsLocationRequest()) {
            try {
                val locationTask = locationClientProvider.getLocationClient().lastLocation
                // This listener updates lastBestLocation whenever the task completes, even after
                // this method has returned.
                locationTask.addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        updateLastBestLocation(task.result)
                    }
                }

                // Tasks.await must not run on the main thread. There the method returns whatever
                // was stored before, and the new fix arrives later through the listener above.
                if (Thread.currentThread() != Looper.getMainLooper().thread) {
                    // Waits at most 1 second; a timeout is caught below and the fallback chain is
                    // still used.
                    val awaitedLocation: Location? = Tasks.await(locationTask, 1, TimeUnit.SECONDS)
                    if (awaitedLocation != null) {
                        updateLastBestLocation(awaitedLocation)
                    }
                }

            } catch (e: TimeoutException) {
                Timber.e(e, "Timed out waiting for last location")

            } catch (e: Exception) {
                Timber.e(e, "General exception when waiting for last location")
            }

        }

        // For example, with no in-memory fix but a saved one in preferences, the saved one is
        // returned. With neither, the configuration's defaultLocation is used if a configuration
        // exists, else null.
        return lastBestLocation ?: preferences.lastKnownLocation
        ?: (if (displayableCache.hasConfiguration()) {
            displayableCache.configuration.defaultLocation
        } else null)
    }

    @Synchronized
    fun removeListener(callback: LocationCallback) {
        // addListener keeps at most one entry per callback, so at most one reference is removed.
        var foundTarget: WeakReference<LocationCallback>? = null
        locationListeners.forEach { reference ->
            reference.get()?.takeIf { it == callback }?.apply {
                foundTarget = reference
            }
        }

        foundTarget?.let {
            locationListeners.remove(it)
        }
    }

    @SuppressLint("MissingPermission")
    @JvmOverloads
    @Synchronized
    fun requestLocationUpdates(completion: (location: Location?) -> Unit = {
        it?.apply {
            sendLocationUpdate(this)
        }
    }) {
        try {
            if (permissionUtils.hasLocationPermissions() && getAppStateAllowsLocationRequest()) {
                // This requests one fix with no cancellation token rather than subscribing to
                // repeated updates.
                val locationTask = locationClientProvider.getLocationClient().getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                    null
                )
                locationTask.addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        task.result?.apply {
                            latitude
                            longitude
                            completion(task.result)
                        }

                    } else {
                        Timber.e(task.exception, "Location (failure)")
                        // A failed task or a null result both reach the completion as null.
                        completion(null)
                    }
                }
            } else {
                // When gated off, the fallback location is passed on. If that is null, completion
                // is not called at all.
                getLastKnownLocation()?.apply {
                    completion(this)
                }
            }
        } catch (e: Exception) {
            // A synchronous failure, such as a missing-permission exception, reports null to the
            // completion.
            Timber.e("Exception when requesting location updates")
            completion(null)
        }
    }

    fun setInBackground() {
        inForeground = false
    }

    fun setInForeground() {
        inForeground = true
    }

    /**
     * Only logs, since the requests above are one-shot and leave no subscription running.
     */
    fun stopLocationUpdates() {
        Timber.d("Geolocator stop updates called...")
    }

    /**
     * Supplies the fused location client used for location requests
     */
    interface LocationClientProvider {
        fun getLocationClient(): FusedLocationProviderClient
    }

    class DefaultLocationClientProvider(val context: Context) : LocationClientProvider {
        /**
         * The client is created on the first getLocationClient call and reused afterwards.
         */
        private val client: FusedLocationProviderClient by lazy {
            LocationServices.getFusedLocationProviderClient(context)
        }

        override fun getLocationClient(): FusedLocationProviderClient {
            return client
        }
    }
}
