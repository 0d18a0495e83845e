package com.urbanairship.channel;

import java.util.UUID;

/**
 * Stand-in for the Urban Airship push channel: the id push messages are addressed to, made once
 * per process.
 */
public class AirshipChannel {

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
