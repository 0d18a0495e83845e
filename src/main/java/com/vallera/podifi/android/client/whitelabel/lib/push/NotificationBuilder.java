/*
 * Decides what happens to each incoming Airship push message. createNotification parses it into a
 * PushHolder. If the holder's action string names a PushAction, the message goes silently to the
 * SDK handler, which may also update the unread badge. Otherwise, while the app is running, it is
 * shown in-app, through the live main activity or by launching one. Only when the app is not
 * running is a system Notification built. The silent and in-app paths return null, producing no
 * Notification object.
 */
package com.vallera.podifi.android.client.whitelabel.lib.push;

import android.app.Notification;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.IntentUtils;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationArguments;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class NotificationBuilder {

    public static final int ICON_RESOURCE_ID = R.drawable.ic_stat_notify_podifi;
    private final WhiteLabelApplication app;

    public NotificationBuilder(@NonNull WhiteLabelApplication app) {
        this.app = app;
    }

    @Nullable
    private WhiteLabelMainActivity getActivity() {
        WeakReference<WhiteLabelMainActivity> activityRef = app.getActivityRef();
        // The app holds the activity only weakly, so a missing reference and an already collected
        // activity both come back as null.
        return activityRef == null ? null : activityRef.get();
    }

    private void handleAsInAppMessage(@Nullable PushHolder holder) {
        Timber.d("isRunning() launching activity and showing dialog");
        PushHolder requiredHolder = PushHolder.requireDialog(holder);
        WhiteLabelMainActivity activity = getActivity();
        // runOnUiThread makes checkHandlePush run on the main thread, whatever thread this builder
        // is called on.
        if (activity != null) {
            activity.runOnUiThread(() -> activity.checkHandlePush(requiredHolder));
        } else {
            // With no live activity, the main activity is started from the application, carrying
            // the same dialog-marked holder in its intent.
            Intent intent = WhiteLabelMainActivity.getIntent(app, requiredHolder);
            app.startActivity(IntentUtils.newTask(IntentUtils.clearTop(intent)));
        }
    }

    private void handleSilentPush(@NonNull PushAction action,
                                  @NonNull PushMessage message,
                                  @Nullable Integer badgeCount) {
        Timber.d("Handling new offer now");
        // Any exception from the SDK handler or the badge update is logged here and does not
        // propagate to createNotification's caller.
        try {
            Timber.d("Passing to sdk for handling...");
            // The Airship message is converted into the SDK's own PushMessage type before it is
            // handled.
            new SdkPushHandler(app, com.vallera.podifi.android.sdk.model.PushMessage.get(message), action).handle();

            // The badge changes only when pushes are enabled in preferences and the payload
            // carried a count; a null count leaves it untouched.
            if (app.getPreferences().isPushEnabled() && badgeCount != null) {
                boolean success = app.updateUnreadWalletPushEnabled(badgeCount);
                Timber.d("New offer prefs and badge updated successfully: %s", success);
            }
        } catch (Exception e) {
            Timber.e(e, "Could not handle new offer event, exception");
        }
    }

    @Nullable
    public Notification createNotification(@NonNull NotificationArguments arguments, boolean isRunning) {
        PushMessage message = arguments.getMessage();
        PushHolder holder = PushHolder.from(message);
        Timber.d("push holder: %s", holder);
        // A missing or unknown action yields null and falls through to the display paths; for
        // example, "new_offer" matches NEW_OFFER ignoring case and takes the silent path.
        PushAction action = PushAction.valueOrNull(holder.getAction());
        if (action != null) {
            handleSilentPush(action, message, holder.getBadgeCount());
        } else if (isRunning) {
            handleAsInAppMessage(holder);
        } else {
            return new LocalNotificationHelper(app)
                    .createNotification(holder, message.getNotificationChannel());
        }
        return null;
    }

}
