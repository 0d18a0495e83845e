/*
 * Read-only view of a venue: contact details, address, hours, location, group keys and pods.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;
import java.util.List;

/**
 * A venue.
 */
public interface Site {

    String getDescription();

    Address getAddress();

    OpeningHours getOpeningHours();

    String getImageUrl();

    String getName();

    List<String> getSiteGroupKeys();

    String getContactPhone();

    String getContactName();

    String getContactEmail();

    String getAccountKey();

    String getOpeningDetails();

    String getSiteKey();

    Location getLocation();

    List<String> getPods();

    boolean isHidden();

    /**
     * The radius comes back as text, not as a number.
     */
    String getLocationRadius();

    Attributes getAttributes();
}
