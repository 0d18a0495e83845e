/*
 * Opening windows as one list per weekday, plus a separate list for bank holidays that is kept
 * apart from the weekday lists.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * Opening hours of a site.
 */
public interface OpeningHours {

    List<OpeningHour> getMonday();

    List<OpeningHour> getTuesday();

    List<OpeningHour> getWednesday();

    List<OpeningHour> getThursday();

    List<OpeningHour> getFriday();

    List<OpeningHour> getSaturday();

    List<OpeningHour> getSunday();

    List<OpeningHour> getBankHolidays();
}
