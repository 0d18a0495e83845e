/*
 * Holds one loyalty stamp's display and state values; isAnimated, declared in the body, is left
 * out of equals, hashCode and copy.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.loyalty

data class Stamp (
    val text: String,
    val imageUrl: String,
    val isCollected: Boolean,
    val isAutoTrigger: Boolean,
    val pointValue: Int,
    val tierName: String?
) {
    var isAnimated: Boolean = false
}
