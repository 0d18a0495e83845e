/*
 * Pairs a Beacon with a long entry time; both fields have setters, so a holder can update the time
 * or swap the beacon in place instead of building a new pair.
 */
package com.vallera.podifi.android.client.whitelabel.lib.bt;

import com.vallera.podifi.android.sdk.model.Beacon;

public class BeaconWithEntryTime {
    private Beacon beacon;

    private long entryTime;

    public BeaconWithEntryTime(Beacon beacon, long entryTime) {
        this.beacon = beacon;
        this.entryTime = entryTime;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public long getEntryTime() {
        return entryTime;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }
}
