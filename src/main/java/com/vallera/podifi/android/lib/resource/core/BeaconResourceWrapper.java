/*
 * Jackson fills the single field from the envelope. It stays null when the answer has no beacon
 * property.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON envelope {"beacon": ...} of beacon and dwell time answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconResourceWrapper {

    private BeaconResource beacon;

    public BeaconResource getBeacon() {
        return beacon;
    }

    public void setBeacon(BeaconResource beacon) {
        this.beacon = beacon;
    }
}
