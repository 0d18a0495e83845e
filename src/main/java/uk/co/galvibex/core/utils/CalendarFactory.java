/*
 * Returns a Calendar in the default zone, set from TimeManager's adjusted timestamp instead of the
 * raw device clock.
 */
package uk.co.galvibex.core.utils;

import java.util.Calendar;

/**
 * Creates calendars set to now (replaceable in tests).
 */
public class CalendarFactory {

    public Calendar getInstance() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getAdjustedTimeStampMillis());
        return calendar;
    }
}
