/*
 * Location listener that, on each fix, starts GalvibexLocationActivity from the main activity with
 * its fixed action, that location and the radius from the app config. The activity is held weakly
 * so the listener does not keep it alive, and a fix is ignored when the activity is gone or there
 * is no config. When a provider is disabled, it asks the activity's navigator to show the
 * location-unavailable dialog.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import timber.log.Timber

class GalvibexLocationListener(val application: WhiteLabelApplication?, activity: WhiteLabelMainActivity?, val action: GalvibexIntegrator.Action) : LocationListener {

    /**
     * Delegates.notNull throws if read before it is set, but init always sets it. The referenced
     * activity itself may be null.
     */
    var activityRef: WeakReference<WhiteLabelMainActivity> by Delegates.notNull()

    init {
        activityRef = WeakReference<WhiteLabelMainActivity>(activity)
    }

    override fun onLocationChanged(location: Location) {
        val activity = activityRef.get()
        val appConfig = application?.appConfig
        if (activity != null && appConfig != null) {
            // Each location update starts another activity.
            activity.startActivity(GalvibexLocationActivity.startIntent(activity, action, location, appConfig.galvibexLocationRadius))
        }
    }

    override fun onProviderDisabled(provider: String) {
        Timber.d("onProviderDisabled: %s", provider)
        activityRef.get()?.let {
            // Nothing happens if the activity has no navigator.
            it.navigator?.showLocationNotAvailableDialog()
        }
    }

    override fun onProviderEnabled(provider: String) {
        Timber.d("onProviderEnabled: %s", provider)
    }


    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        Timber.d("onStatusChanged: %s status: %s, extras: %s", provider, status, extras)
    }
}
