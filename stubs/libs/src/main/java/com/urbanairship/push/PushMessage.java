package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for the Urban Airship push SDK's received push message: it wraps the push's extras.
 * Written from this app's callers only.
 */
public class PushMessage {

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    // Members read by the white-label shell (PushHolder, NotificationBuilder, PodifiNotificationProvider).

    public String getAlert() {
        return pushBundle.getString("alert");
    }

    public String getSummary() {
        return pushBundle.getString("summary");
    }

    /**
     * The style of the notification as JSON, e.g. {"type":"big_picture","bigPicture":"http://..."}.
     */
    public String getStylePayload() {
        return pushBundle.getString("style");
    }

    public String getPublicNotificationPayload() {
        return pushBundle.getString("public_notification");
    }

    public String getInteractiveActionsPayload() {
        return pushBundle.getString("interactive_actions");
    }

    public String getNotificationChannel() {
        return pushBundle.getString("notification_channel");
    }

    public String getNotificationTag() {
        return pushBundle.getString("notification_tag");
    }
}
