package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.app.Activity
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication

/**
 * The app's way into the Galvibex payment modules: setting them up, passing the Podifi login and
 * logout on to them, and starting bar tab and pay at table.
 */
interface GalvibexHelper {

    fun init()

    fun login(app: WhiteLabelApplication)

    fun logout()

    fun startBarTab(activity: Activity)

    fun startPayAtTable(activity: Activity)
}
