/*
 * Start time, end time and day of one window, all as unparsed strings.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * One availability window of an offer.
 */
public interface OfferAvailability {

    String getStartTime();

    String getEndTime();

    String getDay();
}
