/*
 * Plain mutable holder pairing a channel key with a display title.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

class AppSwitch {
    var channelKey: String? = null
    var title: String? = null
}
