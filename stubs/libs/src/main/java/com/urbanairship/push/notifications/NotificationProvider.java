package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for Urban Airship's notification provider contract: the app turns a push into
 * notification arguments, then into a notification.
 */
public interface NotificationProvider {

    @NonNull
    NotificationArguments onCreateNotificationArguments(@NonNull Context context, @NonNull PushMessage message);

    @NonNull
    NotificationResult onCreateNotification(@NonNull Context context, @NonNull NotificationArguments arguments);

    void onNotificationCreated(@NonNull Context context, @NonNull Notification notification,
                               @NonNull NotificationArguments arguments);
}
