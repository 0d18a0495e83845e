/*
 * Pairs a Beacon with a long last scan time; both fields have setters, so a holder can refresh the
 * time or replace the beacon on the same object without creating another pair.
 */
package com.vallera.podifi.android.client.whitelabel.lib.bt;

import com.vallera.podifi.android.sdk.model.Beacon;

public class BeaconWithLastScanTime {
    private Beacon beacon;

    private long lastScanTime;

    public BeaconWithLastScanTime(Beacon beacon, long lastScanTime) {
        this.beacon = beacon;
        this.lastScanTime = lastScanTime;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }
}
