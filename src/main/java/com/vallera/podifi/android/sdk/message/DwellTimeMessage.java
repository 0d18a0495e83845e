/*
 * Result of reportDwellTime; its payload is a Beacon rather than the DwellTime that was sent.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * Result of a dwell time report; the beacon carries what the platform wants shown.
 */
public class DwellTimeMessage extends BaseMessage {

    /**
     * FAILED_INVALID is a separate outcome from plain FAILED, so callers can branch on it.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_INVALID
    }

    private final Type type;
    /**
     * Returned exactly as it was passed to the constructor, null included.
     */
    private final Beacon beacon;

    public DwellTimeMessage(Type type, Beacon beacon) {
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
        return String.format("[%s type: %s beacon: %s errorMessage: %s]", getClass().getName(), type, beacon, errorMessage);
    }
}
