/*
 * Getters for a blackout's day, start time and end time, all kept as unparsed strings.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * A period in which an offer can not be used.
 */
public interface Blackout {

    String getDay();

    String getStartTime();

    String getEndTime();
}
