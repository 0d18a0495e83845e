/*
 * Holds a push style's type and picture URL; the big_picture type makes PushHolder require a
 * picture.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushStylePayload(
    val type: String?,
    val bigPicture: String?
) : Parcelable {
    companion object {
        const val BIG_PICTURE_TYPE = "big_picture"
    }
}
