/*
 * Converts between epoch values and Calendars in UTC, and formats dates. epochLongToCalendar
 * accepts seconds or milliseconds, and getUTCTimeStampFromCalendar returns seconds.
 */
package uk.co.galvibex.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar conversions; API timestamps are epoch seconds.
 */
public class UtilCalendar {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Below this an epoch value is taken as seconds (it would be 1973 in milliseconds). */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    private UtilCalendar() {
    }

    public static Calendar epochLongToCalendar(long epoch) {
        Calendar calendar = Calendar.getInstance(UTC);
        // 1,000,000 is below the limit, so it is read as seconds and becomes 1,000,000,000 ms.
        // 200,000,000,000 is read as milliseconds.
        calendar.setTimeInMillis(epoch < SECONDS_LIMIT ? epoch * 1000L : epoch);
        return calendar;
    }

    public static Calendar convertToUTC(Calendar calendar) {
        Calendar utc = Calendar.getInstance(UTC);
        // Same instant in a new zone, so fields such as the day are read in UTC.
        utc.setTimeInMillis(calendar.getTimeInMillis());
        return utc;
    }

    /**
     * @return the calendar's date at midnight UTC, in epoch seconds
     */
    public static long getUTCTimeStampFromCalendar(Calendar calendar) {
        Calendar utc = Calendar.getInstance(UTC);
        // clear() zeroes the hours, minutes, seconds and milliseconds before the date is set.
        utc.clear();
        // The fields are read in the given calendar's own zone, so a local date keeps its day even
        // when that instant falls on another day in UTC.
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 1000L;
    }

    public static String getFormattedCalendarDateUTC(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        // Formats in the calendar's own zone, which gives the UTC date only for UTC calendars,
        // such as those from epochLongToCalendar or convertToUTC.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
