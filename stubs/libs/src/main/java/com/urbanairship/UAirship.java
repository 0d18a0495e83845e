package com.urbanairship;

import android.app.Application;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Urban Airship push SDK's entry point: take-off keeps the options and the
 * application, and hands out the push manager and the device channel. No push service is reached;
 * pushes are handed to PushManager.deliverPush by whoever plays the push service (a test).
 */
public class UAirship {

    private static UAirship shared;

    private final Application application;
    private final AirshipConfigOptions options;
    private final PushManager pushManager;
    private final AirshipChannel channel;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
        this.pushManager = new PushManager(application);
        this.channel = new AirshipChannel(options.productionAppKey);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (shared == null) {
            shared = new UAirship(application, options);
        }
    }

    /**
     * @throws IllegalStateException before takeOff.
     */
    public static synchronized UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }
}
