/*
 * Immutable result of checkBeacon: a Type plus the beacon it concerns, with errorMessage inherited
 * and still settable.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * Result of a beacon check.
 */
public class CheckBeaconMessage extends BaseMessage {

    /**
     * FAILED_NO_CONNECTION lets a caller tell a missing network apart from other failures.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    private final Beacon beacon;

    public CheckBeaconMessage(Type type, Beacon beacon) {
        this.type = type;
        this.beacon = beacon;
    }

    public Type getType() {
        return type;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    @Override
    public String toString() {
        // Prints the runtime class name first, so a subclass prints its own name.
        return String.format("[%s type: %s beacon: %s errorMessage: %s]", getClass().getName(), type, beacon, errorMessage);
    }
}
