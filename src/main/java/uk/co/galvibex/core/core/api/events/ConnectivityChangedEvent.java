/*
 * Immutable event carrying the connectivity state at the time of the change; subscribers read it
 * through isConnected rather than querying the device.
 */
package uk.co.galvibex.core.core.api.events;

/**
 * Posted on the RxBus when the device's network connectivity changes.
 */
public class ConnectivityChangedEvent {

    private final boolean mConnected;

    public ConnectivityChangedEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
