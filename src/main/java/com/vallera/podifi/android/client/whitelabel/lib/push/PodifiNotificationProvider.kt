/*
 * Plugs into Urban Airship's notification pipeline. The SDK first calls
 * onCreateNotificationArguments to choose the channel and id, then onCreateNotification to build
 * the notification, then onNotificationCreated. Building goes through one NotificationBuilder that
 * the provider creates at construction. That builder is told whether the app is in the foreground,
 * and it can decline by returning null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push

import android.app.Notification
import android.content.Context

import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationProvider
import com.urbanairship.push.notifications.NotificationResult
import com.urbanairship.util.NotificationIdGenerator

import timber.log.Timber

open class PodifiNotificationProvider(
    val application: WhiteLabelApplication
) : NotificationProvider {
    private val notificationBuilder: NotificationBuilder = NotificationBuilder(application)

    @UiThread
    override fun onCreateNotification(
        context: Context,
        notificationArguments: NotificationArguments
    ): NotificationResult {
        // The app counts as visible only while its lifecycle is at least RESUMED.
        val isVisible = application.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        return when (val notification =
            notificationBuilder.createNotification(notificationArguments, isVisible)) {
            // A null notification makes the SDK cancel, so nothing is shown.
            null -> NotificationResult.cancel()
            else -> NotificationResult.notification(notification)
        }
    }

    override fun onCreateNotificationArguments(
        context: Context,
        pushMessage: PushMessage
    ): NotificationArguments {
        return NotificationArguments.newBuilder(pushMessage)
            .setNotificationChannelId(pushMessage.notificationChannel ?: "com.urbanairship.default")
            .setNotificationId(pushMessage.notificationTag, NotificationIdGenerator.nextID())
            .build()
    }

    /**
     * Only logs the result.
     */
    override fun onNotificationCreated(
        context: Context,
        notification: Notification,
        notificationArguments: NotificationArguments
    ) {
        Timber.d("Created notification: %s", notification)
    }
}
