/*
 * Turns push payloads and beacons into Android notifications and posts them. Both
 * createNotification overloads end in notificationForHolder, which sets the channel, the title,
 * the text and a style, then attaches a tap intent that opens WhiteLabelMainActivity. The style is
 * a big picture when the holder asks for one and big text otherwise. Failures while loading the
 * picture fall back to big text. publish is a separate step, so callers build first and then post.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils
import com.vallera.podifi.android.sdk.model.Beacon
import com.urbanairship.util.NotificationIdGenerator

import java.io.IOException
import java.net.URL

import timber.log.Timber

class LocalNotificationHelper(val ctx: Context) {
    private fun notificationForHolder(
        pushHolder: PushHolder,
        notificationChannel: String? = null,
        title: String? = null
    ): Notification {
        // A null channel falls back to the Urban Airship default channel id.
        val builder = NotificationCompat.Builder(
            ctx,
            notificationChannel
                ?: "com.urbanairship.default"
        )
        builder.setSmallIcon(NotificationBuilder.ICON_RESOURCE_ID)
        // The holder's own title wins, and the passed title is used only when it is null.
        builder.setContentTitle(pushHolder.title ?: title)
        builder.setContentText(pushHolder.message)
        builder.setDefaults(Notification.DEFAULT_ALL)
        try {
            if (pushHolder.requireBigPicture) {
                setBigPictureStyle(
                    pushHolder.message,
                    pushHolder.getBigPictureUrl(), builder
                )
            } else {
                setBigTextStyle(pushHolder.message, builder)
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception when processing big picture style")
            setBigTextStyle(pushHolder.message, builder)
        }
        val resultIntent = WhiteLabelMainActivity.getIntent(ctx, pushHolder)
        val stackBuilder = TaskStackBuilder.create(ctx)
        stackBuilder.addNextIntent(resultIntent)
        // Request code 0 plus FLAG_UPDATE_CURRENT means a matching existing PendingIntent gets its
        // extras replaced by this intent's. FLAG_IMMUTABLE is required on newer Android versions.
        val resultPendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(resultPendingIntent)
        builder.setAutoCancel(true)
        return builder.build()
    }

    private fun setBigPictureStyle(
        messageFallback: String?,
        bigPictureUrl: String?, builder: NotificationCompat.Builder
    ) {
        try {
            // Downloads and decodes the image synchronously on the calling thread.
            val image = BitmapFactory.decodeStream(
                URL(bigPictureUrl).openConnection().getInputStream()
            )
            val picSyle = NotificationCompat.BigPictureStyle()
            picSyle.bigPicture(image)
            builder.setStyle(picSyle)
        } catch (e: IOException) {
            Timber.e(e, "Failed to build big picture style, falling back")
            setBigTextStyle(messageFallback, builder)
        }
    }

    private fun setBigTextStyle(
        message: String?,
        builder: NotificationCompat.Builder
    ) {
        val textStyle = NotificationCompat.BigTextStyle()
        textStyle.bigText(message)
        builder.setStyle(textStyle)
    }

    fun createNotification(beacon: Beacon): Notification {
        // Beacon notifications have no channel, so they use the default channel, and they take the
        // themed default title when the holder has none.
        return notificationForHolder(
            PushHolder.from(beacon),
            null,
            TextUtils.getThemeString(ctx, R.string.EE_CHECK_BEACON_DEFAULT_TITLE)
        )
    }

    fun publish(notification: Notification) {
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // A fresh id per call posts a new notification rather than replacing an earlier one.
        // Nothing is posted if the service lookup does not yield a NotificationManager.
        manager?.notify(NotificationIdGenerator.nextID(), notification)
    }

    fun createNotification(
        pushHolder: PushHolder,
        notificationChannel: String?
    ): Notification {
        // Holders that need a big picture are converted with requireDialog and all others with
        // noDialog. No fallback title is passed, so only the holder's title can appear.
        val holder = if (pushHolder.requireBigPicture) {
            PushHolder.requireDialog(pushHolder)
        } else {
            PushHolder.noDialog(pushHolder)
        }
        return notificationForHolder(holder, notificationChannel, null)
    }
}
