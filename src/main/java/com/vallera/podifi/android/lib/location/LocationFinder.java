/*
 * Gives the device's last known position.
 */
package com.vallera.podifi.android.lib.location;

import android.location.Location;

/**
 * Gives the device's last known location, or null.
 */
public interface LocationFinder {

    /**
     * The caller must handle null.
     */
    Location getLastKnownLocation();
}
