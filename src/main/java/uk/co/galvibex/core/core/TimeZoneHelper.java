/*
 * Holds one fixed time zone, built once at class load from the identifier that getTimeZoneString
 * also returns. An instance method separately reports the device's current default zone through
 * Calendar.
 */
package uk.co.galvibex.core.core;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneHelper {

    private static final String mTimeZoneString = "Europe/London";
    private static TimeZone mTimeZone = TimeZone.getTimeZone(mTimeZoneString);

    public static TimeZone getTimeZone() {

        return mTimeZone;
    }

    public TimeZone getDeviceTimeZone() {

        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeZone();
    }

    public static String getTimeZoneString() {

        return mTimeZoneString;
    }
}
