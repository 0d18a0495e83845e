package com.urbanairship.channel;

import java.util.UUID;

/**
 * Stand-in for Urban Airship's device channel: a channel id made once per take-off.
 */
public class AirshipChannel {

    private final String id;

    public AirshipChannel(String appKey) {
        this.id = UUID.nameUUIDFromBytes(String.valueOf(appKey).getBytes()).toString();
    }

    public String getId() {
        return id;
    }
}
