package com.vallera.podifi.android.client.whitelabel.lib.location;

import android.location.Location;

/**
 * Something with a place on the map, so lists can be sorted by distance.
 */
public interface Locatable {

    Location getLocation();
}
