/*
 * Answers questions about a location's opening hours at the current moment: whether it is open,
 * when it opens or closes, and how to show those times. The current instant comes from the
 * TimeManager through getSystemTimeMilli, and init must run before getInstance, which throws
 * otherwise. Methods taking an Availability first look for a special-hours entry dated today,
 * matched by year and day of year, and fall back to the regular hours keyed by the lowercase day
 * name; they then act on the first entry that qualifies. Times are "HH:mm" strings read by
 * substring, where 00:00 to 00:00 means closed and 00:00 to 23:59 means open all day.
 */
package uk.co.galvibex.core.business.utils;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.OpeningHours;
import uk.co.galvibex.core.business.models.SpecialOpeningHours;
import uk.co.galvibex.core.utils.TimeManager;

public class AvailabilityUtils {

    /**
     * As an opening time this is the start of the day; paired with itself as the close time it
     * marks a closed day, and some methods read it as a closing time at the end of the day.
     */
    private static final String MIDNIGHT = "00:00";
    /**
     * As a closing time this marks the end of the day, and getCloseToDisplay shows it as 00:00.
     */
    private static final String ONE_MINUTE_TO_MIDNIGHT = "23:59";

    /**
     * Set by init and replaced on every later call to it.
     */
    private static AvailabilityUtils mInstance;

    private final TimeManager mTimeManager;

    /**
     * Links Calendar day constants to the lowercase names used as keys in the regular opening
     * times map, and to a three-letter label.
     */
    public enum DayOfWeek {
        MONDAY(Calendar.MONDAY, "monday", "Mon"),
        TUESDAY(Calendar.TUESDAY, "tuesday", "Tue"),
        WEDNESDAY(Calendar.WEDNESDAY, "wednesday", "Wed"),
        THURSDAY(Calendar.THURSDAY, "thursday", "Thu"),
        FRIDAY(Calendar.FRIDAY, "friday", "Fri"),
        SATURDAY(Calendar.SATURDAY, "saturday", "Sat"),
        SUNDAY(Calendar.SUNDAY, "sunday", "Sun");

        private int mGregorianCalendarValue;
        private String mName;
        private String mShortName;

        DayOfWeek(final int gregorianCalendarValue, final String name, final String shortName) {
            mGregorianCalendarValue = gregorianCalendarValue;
            mName = name;
            mShortName = shortName;
        }

        /**
         * Returns null for values that are not Calendar day constants; callers call getName() on
         * the result straight away.
         */
        public static DayOfWeek getDayFromGregorianCalendarValue(int calendarValue) {
            for (DayOfWeek d : DayOfWeek.values()) {
                if (d.getGregorianCalendarValue() == calendarValue) {
                    return d;
                }
            }
            return null;
        }

        public int getGregorianCalendarValue() {
            return mGregorianCalendarValue;
        }

        public String getName() {
            return mName;
        }

        public String getShortName() {
            return mShortName;
        }
    }

    /**
     * Public, so a separate instance with its own TimeManager can exist beside the shared one.
     */
    public AvailabilityUtils(final TimeManager timeManager) {
        mTimeManager = timeManager;
    }

    public static AvailabilityUtils getInstance() {
        if (mInstance == null) {
            throw new InstantiationError("init(...) needs to be called before createInstance()");
        }
        return mInstance;
    }

    public static void init(final TimeManager timeManager) {
        mInstance = new AvailabilityUtils(timeManager);
    }

    /**
     * Reads the day of week in the calendar's own time zone.
     */
    private DayOfWeek dayOfWeekFromCalendar(GregorianCalendar gregorianCalendar) {
        return DayOfWeek.getDayFromGregorianCalendarValue(gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK));
    }

    /**
     * Parses in the default time zone; on bad input it prints the stack trace and returns null.
     */
    public static Date getDateFromString(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the close time of the first entry whose close is not empty, as minutes since
     * midnight, for example "17:30" gives 1050, or -1 if there is none. A special-hours list for
     * today replaces the regular hours completely, even when it yields nothing.
     */
    public int getCloseInMinutes(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours;
        todaysOpeningHours = getSpecialOpeningHoursForToday(availability);

        if (todaysOpeningHours != null) {
            for (OpeningHours openingHours : todaysOpeningHours) {
                if (!openingHours.close().isEmpty()) {
                    return getCloseInMinutes(openingHours);
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHours.close().isEmpty()) {
                    return getCloseInMinutes(openingHours);
                }
            }
        }
        return -1;
    }


    /**
     * Returns the minutes left until the first close time still ahead, for example close 18:00 at
     * 17:15 gives 45, or -1. The day is chosen from the TimeManager time, while the clock in
     * getClosingTimeInMinutesFromNow is the device's own.
     */
    public int getCloseInMinutesFromNow(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours;
        todaysOpeningHours = getSpecialOpeningHoursForToday(availability);

        if (todaysOpeningHours != null) {
            for (OpeningHours openingHours : todaysOpeningHours) {
                if (!openingHours.close().isEmpty() && getClosingTimeInMinutesFromNow(openingHours) > 0) {
                    return getClosingTimeInMinutesFromNow(openingHours);
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHours.close().isEmpty() && getClosingTimeInMinutesFromNow(openingHours) > 0) {
                    return getClosingTimeInMinutesFromNow(openingHours);
                }
            }
        }
        return -1;
    }

    /**
     * Only the exact string "23:59" is mapped; every other close time is returned unchanged.
     */
    public String getCloseToDisplay(OpeningHours openingHours) {
        if (openingHours.close().equals(ONE_MINUTE_TO_MIDNIGHT)) {
            return MIDNIGHT;
        } else {
            return openingHours.close();
        }
    }

    public int getClosingTimeInMinutesFromNow(OpeningHours openingHours) {
        String currentTimeToMinutes;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        currentTimeToMinutes = dateFormat.format(cal.getTime());
        int closeInMinutes = getCloseInMinutes(openingHours);
        // A 00:00 close after a later opening means midnight at the end of the day
        if (openingHours.close().equals(MIDNIGHT) && !openingHours.open().equals(MIDNIGHT)) {
            closeInMinutes = 24 * 60;
        }
        // The current time is formatted as HH:mm and parsed back to minutes since midnight; for
        // example, open 18:00 and close 00:00 at 22:10 gives 1440 − 1330 = 110, and the result is
        // negative once the close has passed.
        return closeInMinutes - (Integer.parseInt(currentTimeToMinutes.substring(0, 2)) * 60 + Integer.parseInt(currentTimeToMinutes.substring(3, 5)));
    }

    /**
     * Uses regular hours only, ignoring special hours, and returns null when the map has no entry
     * for the day.
     */
    public List<OpeningHours> getCurrentDayOpeningHoursFromAvailability(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        gc.setTimeInMillis(getSystemTimeMilli());
        return availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName());
    }

    /**
     * Returns the raw close string, not mapped through getCloseToDisplay, or "" when no entry has
     * a close time.
     */
    public String getFormattedClosingTime(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours = getSpecialOpeningHoursForToday(availability);

        if (todaysOpeningHours != null) {
            for (OpeningHours openingHour : todaysOpeningHours) {
                if (!openingHour.close().isEmpty()) {
                    return openingHour.close();
                }
            }
        } else {
            for (OpeningHours openingHour : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHour.close().isEmpty()) {
                    return openingHour.close();
                }
            }
        }
        return "";
    }

    /**
     * An entry qualifies by a non-empty close time, not by its open time; the result is "" when
     * none qualifies.
     */
    public String getFormattedOpeningTime(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());
        List<OpeningHours> todaysOpeningHours = getSpecialOpeningHoursForToday(availability);

        if (todaysOpeningHours != null) {
            for (OpeningHours openingHour : todaysOpeningHours) {
                if (!openingHour.close().isEmpty()) {
                    return openingHour.open();
                }
            }
        } else {
            for (OpeningHours openingHour : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHour.close().isEmpty()) {
                    return openingHour.open();
                }
            }
        }
        return "";
    }

    /**
     * For example, open 09:00 and close 23:59 gives "09:00 - 00:00", while an empty open or 00:00
     * to 00:00 gives "Closed".
     */
    public String getLongTime(OpeningHours openingHours) {
        if (openingHours.open().equals("")) {
            return "Closed";
        } else if (openingHours.open().equals(MIDNIGHT) &&
                openingHours.close().equals(MIDNIGHT)) {
            return "Closed";
        } else if (openingHours.open().equals(MIDNIGHT) &&
                openingHours.close().equals(ONE_MINUTE_TO_MIDNIGHT)) {
            return "24 hours";
        } else {
            return openingHours.open() + " - " + getCloseToDisplay(openingHours);
        }
    }

    /**
     * Returns the first non-empty open time in minutes since midnight, for example "08:15" gives
     * 495, or -1.
     */
    public int getOpenInMinutes(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours;
        todaysOpeningHours = getSpecialOpeningHoursForToday(availability);

        if (todaysOpeningHours != null) {
            for (OpeningHours openingHours : todaysOpeningHours) {
                if (!openingHours.open().isEmpty()) {
                    return getOpenInMinutes(openingHours);
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHours.open().isEmpty()) {
                    return getOpenInMinutes(openingHours);
                }
            }
        }
        return -1;
    }


    /**
     * The result is negative once the opening time has passed, and -1 only when no entry has an
     * open time, so callers cannot tell -1 from one minute past opening.
     */
    public int getOpenInMinutesFromNow(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours;
        todaysOpeningHours = getSpecialOpeningHoursForToday(availability);
        if (todaysOpeningHours != null) {
            for (OpeningHours openingHours : todaysOpeningHours) {
                if (!openingHours.open().isEmpty()) {
                    return getOpeningTimeInMinutesFromNow(openingHours);
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (!openingHours.open().isEmpty()) {
                    return getOpeningTimeInMinutesFromNow(openingHours);
                }
            }
        }

        return -1;
    }

    public int getOpeningTimeInMinutesFromNow(OpeningHours openingHours) {
        String currentTimeToMinutes;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        currentTimeToMinutes = dateFormat.format(cal.getTime());
        // For example, open 09:00 at 08:20 gives 540 − 500 = 40; like the closing variant, it uses
        // the device clock.
        return getOpenInMinutes(openingHours) - (Integer.parseInt(currentTimeToMinutes.substring(0, 2)) * 60 + Integer.parseInt(currentTimeToMinutes.substring(3, 5)));
    }

    /**
     * For example, open 13:05 and close 23:59 gives "01:05pm - 00:00am", because the close is
     * first shown as 00:00; hours below 12 keep the 24-hour string, as in "09:00am", and 12 gives
     * "12:00pm".
     */
    public String getShortTime(OpeningHours openingHours) {
        if (openingHours.open().equals("")) {
            return "closed";
        } else if (openingHours.open().equals(MIDNIGHT) &&
                openingHours.close().equals(MIDNIGHT)) {
            return "closed";
        } else if (openingHours.open().equals(MIDNIGHT) &&
                openingHours.close().equals(ONE_MINUTE_TO_MIDNIGHT)) {
            return "open all day";
        } else {
            DecimalFormat formatter = new DecimalFormat("00");
            int openH = Integer.parseInt(openingHours.open().substring(0, 2));
            int closeH = Integer.parseInt(getCloseToDisplay(openingHours).substring(0, 2));
            StringBuilder time = new StringBuilder();

            if (openH < 12) {
                time.append(openingHours.open() + "am - ");
            } else if (openH == 12) {
                time.append(formatter.format(openH) + openingHours.open().substring(2, 5) + "pm - ");
            } else {
                time.append(formatter.format(openH - 12) + openingHours.open().substring(2, 5) + "pm - ");
            }

            if (closeH < 12) {
                time.append(getCloseToDisplay(openingHours) + "am");
            } else if (closeH == 12) {
                time.append(formatter.format(closeH) + getCloseToDisplay(openingHours).substring(2, 5) + "pm");
            } else {
                time.append(formatter.format(closeH - 12) + getCloseToDisplay(openingHours).substring(2, 5) + "pm");
            }

            return time.toString();
        }
    }

    /**
     * Null means no special entry matches today, and callers then fall back to regular hours.
     */
    @Nullable
    public List<OpeningHours> getSpecialOpeningHoursForToday(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> todaysOpeningHours = null;
        Date date;
        GregorianCalendar gcOpeningHours = new GregorianCalendar();

        // The year and the day of the year are compared. If several match, the last one iterated
        // wins.
        for (Map.Entry<String, SpecialOpeningHours> entry : availability.getSpecialOpeningTimes().entrySet()) {
            // Keys must be yyyy-MM-dd; both calendars use the default time zone, and "today" comes
            // from the TimeManager time.
            date = getDateFromString(entry.getKey());
            gcOpeningHours.setTime(date);

            if (gc.get(GregorianCalendar.YEAR) == gcOpeningHours.get(GregorianCalendar.YEAR) &&
                    gc.get(GregorianCalendar.DAY_OF_YEAR) == gcOpeningHours.get(GregorianCalendar.DAY_OF_YEAR)) {
                todaysOpeningHours = entry.getValue().getOpeningHours();
            }
        }
        return todaysOpeningHours;
    }

    /**
     * Every "today" decision based on Availability uses this adjusted timestamp rather than the
     * raw device clock.
     */
    public long getSystemTimeMilli() {
        return mTimeManager.getAdjustedTimeStampMillis();
    }

    /**
     * Returns the whole hours left before the first entry that is open now closes, or -1 when none
     * is open.
     */
    public int getTimeToClose(Availability availability) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        List<OpeningHours> openingHoursToday;
        openingHoursToday = getSpecialOpeningHoursForToday(availability);

        if (openingHoursToday != null) {
            for (OpeningHours openingHours : openingHoursToday) {
                if (isOpen(openingHours, gc)) {
                    return getTimeToClose(openingHours);
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (isOpen(openingHours, gc)) {
                    return getTimeToClose(openingHours);
                }
            }
        }
        return -1;
    }

    /**
     * Checks only the first regular entry for today and ignores special hours.
     */
    public boolean isClosedAllDay(Availability availability) {
        List<OpeningHours> outlet = getCurrentDayOpeningHoursFromAvailability(availability);
        return outlet != null &&
                !outlet.isEmpty() &&
                outlet.get(0).open().equals(MIDNIGHT) &&
                outlet.get(0).close().equals(MIDNIGHT);
    }

    public boolean isOpen(Availability availability) {
        String timezone = TimeZone.getDefault().getID();
        return isOpen(availability, timezone);
    }

    public boolean isOpenAllDay(Availability availability) {
        List<OpeningHours> outlet = getCurrentDayOpeningHoursFromAvailability(availability);
        return outlet != null &&
                !outlet.isEmpty() &&
                outlet.get(0).open().equals(MIDNIGHT) &&
                outlet.get(0).close().equals(ONE_MINUTE_TO_MIDNIGHT);
    }

    /**
     * The hour and day of week are read in the given zone, or the default zone when it is null or
     * empty.
     */
    public boolean isOpenAt(Availability availability, String timezone, long unixTime) {
        GregorianCalendar gc;
        if (timezone != null && !timezone.isEmpty()) {
            gc = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        } else {
            gc = new GregorianCalendar();
        }

        gc.setTimeInMillis(unixTime);

        List<OpeningHours> openingHoursToday;
        // Special hours are matched against the TimeManager time in the default zone, not against
        // unixTime or the given zone.
        openingHoursToday = getSpecialOpeningHoursForToday(availability);

        if (openingHoursToday != null) {
            for (OpeningHours openingHours : openingHoursToday) {
                if (isOpen(openingHours, gc)) {
                    return true;
                }
            }
        } else {
            for (OpeningHours openingHours : availability.getRegularOpeningTimes().get(dayOfWeekFromCalendar(gc).getName())) {
                if (isOpen(openingHours, gc)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOpen(Availability availability, String timezone) {
        // Passes the adjusted current time, so the result reflects the TimeManager, not the raw
        // device clock.
        return isOpenAt(availability, timezone, getSystemTimeMilli());
    }

    /**
     * Entries with an empty open or close, or 00:00 to 00:00, are never open.
     */
    public boolean isOpen(OpeningHours openingHours, GregorianCalendar gc) {
        if (openingHours.open().equals("") ||
                openingHours.close().equals("") ||
                (openingHours.open().equals(MIDNIGHT) && openingHours.close().equals(MIDNIGHT))) {
            return false;
        }

        int open_h = Integer.parseInt(openingHours.open().substring(0, 2));
        int open_m = Integer.parseInt(openingHours.open().substring(3, 5));
        int close_h = Integer.parseInt(openingHours.close().substring(0, 2));
        int close_m = Integer.parseInt(openingHours.close().substring(3, 5));
        // A closing hour of 00 means midnight at the end of the day
        if (close_h == 0) close_h = 24;

        int currentHour = gc.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = gc.get(Calendar.MINUTE);

        // Both ends are inclusive. For example, with open 09:00 and close 00:00, close_h becomes
        // 24, so 23:59 counts as open, while 00:00 does not, since 9 < 0 fails.
        return (open_h < currentHour || (open_h == currentHour && open_m <= currentMinutes)) &&
                (close_h > currentHour || (close_h == currentHour && close_m >= currentMinutes));
    }

    /**
     * Converts "HH:mm" into minutes since midnight, so "00:00" gives 0; no end-of-day adjustment
     * is made here.
     */
    public int getCloseInMinutes(OpeningHours openingHours) {
        return Integer.parseInt(openingHours.close().substring(0, 2)) * 60 + Integer.parseInt(openingHours.close().substring(3, 5));
    }
    
    public int getOpenInMinutes(OpeningHours openingHours) {
        return Integer.parseInt(openingHours.open().substring(0, 2)) * 60 + Integer.parseInt(openingHours.open().substring(3, 5));
    }

    /**
     * Counts hours, not minutes; a close hour of 00 is treated as 24.
     */
    public int getTimeToClose(OpeningHours openingHours) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(getSystemTimeMilli());

        int close_h = Integer.parseInt(openingHours.close().substring(0, 2));
        int close_m = Integer.parseInt(openingHours.close().substring(3, 5));
        // A closing hour of 00 means midnight at the end of the day
        if (close_h == 0) close_h = 24;
        int currentHour = gc.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = gc.get(Calendar.MINUTE);

        // Rounds down to whole hours; for example, close 18:20 at 16:45 gives 2, then 1 because 20
        // < 45.
        int remainingH = close_h - currentHour;
        if (close_m < currentMinutes) {
            remainingH -= 1;
        }

        return remainingH;

    }
}
