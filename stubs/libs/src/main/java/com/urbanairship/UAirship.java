package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;

/**
 * Stand-in for the Urban Airship push SDK's entry point: one shared instance holding the push
 * channel of this installation. Written from this app's callers only.
 */
public class UAirship {

    private static final UAirship SHARED = new UAirship();

    private final AirshipChannel channel = new AirshipChannel();

    public static UAirship shared() {
        return SHARED;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
