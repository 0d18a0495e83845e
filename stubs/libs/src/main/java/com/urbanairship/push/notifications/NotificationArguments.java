/*
 * Carries only the push, channel id, tag and id; an unset channel stays null and an unset id is 0,
 * and the SDK's other builder settings are absent.
 */
package com.urbanairship.push.notifications;

import androidx.annotation.NonNull;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for Urban Airship's notification arguments: the push with its channel, tag and id.
 */
public class NotificationArguments {

    private final PushMessage message;
    private final String channelId;
    private final String notificationTag;
    private final int notificationId;

    private NotificationArguments(Builder builder) {
        this.message = builder.message;
        this.channelId = builder.channelId;
        this.notificationTag = builder.notificationTag;
        this.notificationId = builder.notificationId;
    }

    public static Builder newBuilder(@NonNull PushMessage message) {
        return new Builder(message);
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getNotificationChannelId() {
        return channelId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public static class Builder {
        private final PushMessage message;
        private String channelId;
        private String notificationTag;
        private int notificationId;

        private Builder(PushMessage message) {
            this.message = message;
        }

        public Builder setNotificationChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setNotificationId(String tag, int id) {
            this.notificationTag = tag;
            this.notificationId = id;
            return this;
        }

        public NotificationArguments build() {
            return new NotificationArguments(this);
        }
    }
}
