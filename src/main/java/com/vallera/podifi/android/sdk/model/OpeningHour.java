/*
 * Start time, end time and day of one opening window, all as strings.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * One opening window of a site.
 */
public interface OpeningHour {

    String getStartTime();

    String getEndTime();

    String getDay();
}
