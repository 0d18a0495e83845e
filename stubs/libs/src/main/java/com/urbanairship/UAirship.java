package com.urbanairship;

import android.app.Application;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Urban Airship push SDK's entry point: one shared instance holding the push
 * channel of this installation; take-off keeps the app's options and makes the push manager. No
 * push service is reached; pushes are handed to PushManager.deliverPush by whoever plays the push
 * service (a test). Written from this app's callers only.
 */
public class UAirship {

    private static final UAirship SHARED = new UAirship();

    private final AirshipChannel channel = new AirshipChannel();
    private AirshipConfigOptions options;
    private PushManager pushManager;

    public static UAirship shared() {
        return SHARED;
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (SHARED.pushManager == null) {
            SHARED.options = options;
            SHARED.pushManager = new PushManager(application);
        }
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    /**
     * @throws IllegalStateException before takeOff.
     */
    public PushManager getPushManager() {
        if (pushManager == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return pushManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }
}
