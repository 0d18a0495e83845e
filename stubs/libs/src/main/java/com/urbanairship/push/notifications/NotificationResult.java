/*
 * Has no retry or status, unlike the SDK's class; here a cancel is simply a null notification.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;

import androidx.annotation.Nullable;

/**
 * Stand-in for Urban Airship's notification result: a notification to post, or a cancel.
 */
public class NotificationResult {

    @Nullable
    private final Notification notification;

    private NotificationResult(@Nullable Notification notification) {
        this.notification = notification;
    }

    public static NotificationResult cancel() {
        return new NotificationResult(null);
    }

    public static NotificationResult notification(Notification notification) {
        return new NotificationResult(notification);
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }
}
