/*
 * Drives the window brightness of one activity through messages on the creating thread's looper.
 * FULL forces maximum brightness, and RESTORE hands control back to the system setting. The public
 * methods send these messages only when the app preferences allow brightness adjustment. Restoring
 * also cancels a pending full request, so a delayed full request cannot override a restore that
 * came after it. The activity is held weakly, and messages that arrive after it has been collected
 * are ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * This {@link Handler} sets the activity's screen brightness to full or restores it.
 */
public class ScreenBrightnessHandler extends Handler {

    public final static int SCREEN_BRIGHTNESS_FULL = 1;

    public final static int SCREEN_BRIGHTNESS_RESTORE = 2;

    /**
     * Zero-millisecond delay value that callers can pass to screenBrightnessFull.
     */
    public static final long BRIGHTNESS_DELAY = 0;

    private final WeakReference<Activity> activityRef;

    public ScreenBrightnessHandler(Activity activity) {
        // Binds to the calling thread's looper, so the handler must be created on a thread that
        // has one, such as the main thread.
        super(Looper.myLooper());
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            // Unknown message codes fall through the switch and change nothing.
            switch(msg.what) {
                case ScreenBrightnessHandler.SCREEN_BRIGHTNESS_FULL: {
                    final Window window = activity.getWindow();
                    if (window != null) {
                        final WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // 1.0f is the maximum value for a window brightness override.
                        layoutParams.screenBrightness = 1.0f;
                        window.setAttributes(layoutParams);
                        Timber.d("Screen brightness set to full");
                    }
                    break;
                }
                case ScreenBrightnessHandler.SCREEN_BRIGHTNESS_RESTORE: {
                    final Window window = activity.getWindow();
                    if (window != null) {
                        final WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // BRIGHTNESS_OVERRIDE_NONE removes the window's override, so the user's
                        // system brightness applies again.
                        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                        window.setAttributes(layoutParams);
                        Timber.d("Screen brightness restored");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Set screen-brightness to full.
     * @param delay delay duration before setting brightness full.
     */
    public void screenBrightnessFull(long delay) {
        if (((WhiteLabelApplication) activityRef.get().getApplication()).getPreferences().getScreenBrightnessAdjustmentAllowed()) {
            // Queued rather than applied directly, so the change happens on the handler's thread
            // after the given delay.
            sendEmptyMessageDelayed(ScreenBrightnessHandler.SCREEN_BRIGHTNESS_FULL, delay);
        }
    }

    /**
     * Restore screen brightness.
     */
    public void screenBrightnessRestore() {
        if (((WhiteLabelApplication) activityRef.get().getApplication()).getPreferences().getScreenBrightnessAdjustmentAllowed()) {
            // Removes the pending FULL message before sending RESTORE.
            removeMessages(ScreenBrightnessHandler.SCREEN_BRIGHTNESS_FULL);
            sendEmptyMessage(ScreenBrightnessHandler.SCREEN_BRIGHTNESS_RESTORE);
        }
    }
}
