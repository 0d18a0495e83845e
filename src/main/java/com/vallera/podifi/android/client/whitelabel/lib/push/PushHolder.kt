/*
 * Turns four kinds of input into one parcelable value that says which screen to open and what to
 * show: an Urban Airship push message, an SDK action, a beacon, or a hero image screen with a
 * resource. Each from overload sets the fields its source supplies and tags the result with an
 * originator. The with and dialog helpers return changed copies, because every field is immutable.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.os.Parcelable
import com.vallera.podifi.android.client.whitelabel.lib.utils.GsonFactory
import com.vallera.podifi.android.sdk.model.Action
import com.vallera.podifi.android.sdk.model.Beacon
import com.vallera.podifi.android.sdk.model.HeroImageScreen
import com.urbanairship.push.PushMessage
import java.util.Locale
import kotlinx.parcelize.Parcelize
import timber.log.Timber

@Parcelize
data class PushHolder(
    val screen: String?,
    val action: String?,
    val title: String?,
    val screenTitle: String?,
    val resource: String,
    val message: String?,
    val badgeCount: Int?,
    val pointsTotal: Int?,
    val siteKey: String?,
    val isPost: Boolean = false,
    val requireDialog: Boolean = false,
    val originator: PushOriginator = PushOriginator.OTHER,
    val style: PushStylePayload? = null
) : Parcelable {

    /**
     * PUSH_MESSAGE is set for push messages and BEACON for beacons. Actions, hero image screens
     * and the constructor default all give OTHER.
     */
    enum class PushOriginator {
        PUSH_MESSAGE,
        OTHER,
        BEACON
    }

    fun withResource(resource: String?): PushHolder {
        // A null resource becomes an empty string, so the non-null resource field stays valid.
        return copy(resource = resource ?: "")
    }

    fun withScreen(screen: String?): PushHolder {
        return copy(screen = screen)
    }

    /**
     * This is null when there is no style payload or the payload has no picture.
     */
    fun getBigPictureUrl() = style?.bigPicture

    val requireBigPicture: Boolean
        get() = PushStylePayload.BIG_PICTURE_TYPE == style?.type

    companion object {

        /**
         * Both dialog helpers return a copy and leave the holder passed in unchanged.
         */
        @JvmStatic
        fun noDialog(holder: PushHolder): PushHolder {
            return holder.copy(requireDialog = false)
        }

        @JvmStatic
        fun requireDialog(holder: PushHolder): PushHolder {
            return holder.copy(requireDialog = true)
        }

        @JvmStatic
        fun from(push: PushMessage): PushHolder {
            // Every extra in the push bundle arrives as a string and is converted below.
            Timber.d("push actions payload: %s", push.interactiveActionsPayload)
            Timber.d("push alert: %s", push.alert)
            Timber.d("push public notif: %s", push.publicNotificationPayload)
            Timber.d("push style: %s", push.stylePayload)
            Timber.d("push summary: %s", push.summary)
            Timber.d("push bundle: %s", push.pushBundle)
            Timber.d("push bundle action: %s", push.pushBundle.getString("action"))
            Timber.d("push bundle screen: %s", push.pushBundle.getString("screen"))
            val alert = push.alert
            val extras = push.pushBundle
            val action = extras.getString("action")
            val screen = extras.getString("screen")
            val resource = extras.getString("resource")
            val title = extras.getString("title")
            val screenTitle = extras.getString("screenTitle")
            // Only a case-insensitive "true" gives true, so "TRUE" gives true, while "yes" or a
            // missing key gives false.
            val isPost = extras.getString("post", "false")?.toBoolean() ?: false
            // Missing or non-numeric counts become null instead of failing: "12" gives 12 and
            // "abc" gives null.
            val pointsTotal = extras.getString("pointsTotal")?.toIntOrNull()
            val siteKey = extras.getString("siteKey")
            val badgeCount = extras.getString("badgeCount")?.toIntOrNull()
            // The screen is lowercased with the device locale, while the hero image overload uses
            // English.
            val screenLowercase = screen?.lowercase(Locale.getDefault())
            val style = GsonFactory.getInstance().fromJson(
                push.stylePayload, PushStylePayload::class.java
            )
            // Title falls back to an empty string here, whereas the action and hero image
            // overloads pass null.
            return PushHolder(
                screen = screenLowercase,
                action = action,
                title = title ?: "",
                screenTitle = screenTitle,
                resource = resource ?: "",
                message = alert,
                badgeCount = badgeCount,
                pointsTotal = pointsTotal,
                siteKey = siteKey,
                isPost = isPost,
                originator = PushOriginator.PUSH_MESSAGE,
                style = style
            )
        }

        /**
         * The screen is passed through without lowercasing, and the fields an action lacks stay
         * null.
         */
        @JvmStatic
        fun from(action: Action): PushHolder {
            return PushHolder(
                screen = action.screen,
                action = null,
                title = null,
                screenTitle = null,
                resource = action.resource ?: "",
                message = action.message,
                badgeCount = null,
                pointsTotal = null,
                siteKey = null,
                requireDialog = false,
                originator = PushOriginator.OTHER
            )
        }

        /**
         * The arguments are positional in constructor order, so the two nulls land on badgeCount
         * and pointsTotal.
         */
        @JvmStatic
        fun from(beacon: Beacon): PushHolder {
            return PushHolder(
                beacon.screen,
                beacon.action,
                beacon.title,
                beacon.screenTitle,
                beacon.resource,
                beacon.message,
                null,
                null,
                beacon.siteKey,
                beacon.isPost,
                originator = PushOriginator.BEACON
            )
        }

        @JvmStatic
        fun from(screen: HeroImageScreen, resource: String?): PushHolder {
            // The enum constant name is lowercased with the English locale, so a constant HOME
            // gives "home".
            return PushHolder(
                screen = screen.name.lowercase(Locale.ENGLISH),
                action = null,
                title = null,
                screenTitle = null,
                resource = resource ?: "",
                message = null,
                badgeCount = null,
                pointsTotal = null,
                siteKey = null,
                requireDialog = false,
                originator = PushOriginator.OTHER
            )
        }
    }
}
