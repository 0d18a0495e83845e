/*
 * Getters for five URLs of a site, each returned as a String.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Links of a site.
 */
public interface Attributes {

    String getWebsiteURL();

    String getBookingURL();

    String getTakeawayURL();

    String getEventsURL();

    String getImage360URL();
}
