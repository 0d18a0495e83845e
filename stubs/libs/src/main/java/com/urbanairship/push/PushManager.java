package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationProvider;
import com.urbanairship.push.notifications.NotificationResult;

/**
 * Stand-in for Urban Airship's push manager: the push and user-notification switches, and the
 * app's notification provider, through which a delivered push becomes a notification.
 */
public class PushManager {

    private final Context context;
    private boolean pushEnabled;
    private boolean userNotificationsEnabled;
    private NotificationProvider notificationProvider;

    public PushManager(Context context) {
        this.context = context;
    }

    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setNotificationProvider(NotificationProvider provider) {
        this.notificationProvider = provider;
    }

    /**
     * Handles a received push as the push service would: when push is on, the provider builds the
     * notification, which is posted when user notifications are on. Returns the posted
     * notification, or null.
     */
    public Notification deliverPush(PushMessage message) {
        if (!pushEnabled || notificationProvider == null) {
            return null;
        }
        NotificationArguments arguments = notificationProvider.onCreateNotificationArguments(context, message);
        NotificationResult result = notificationProvider.onCreateNotification(context, arguments);
        Notification notification = result.getNotification();
        if (notification != null && userNotificationsEnabled) {
            notificationProvider.onNotificationCreated(context, notification, arguments);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(arguments.getNotificationTag(), arguments.getNotificationId(), notification);
            }
        }
        return notification;
    }
}
