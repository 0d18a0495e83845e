/*
 * Opens a DatePickerDialog and passes the picked day back to the listener as a Calendar.
 */
package uk.co.galvibex.core.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker for the date of birth.
 */
public class CalendarManager {

    public interface CalendarManagerListener {
        void onDateTapped(Calendar date);
    }

    private final Context mContext;

    public CalendarManager(Context context) {
        mContext = context;
    }

    /**
     * Shows the picker on the current date (or today), dates after maxDate are not selectable.
     */
    public void showDatePickerDialog(Calendar currentDate, CalendarManagerListener listener, Calendar maxDate) {
        // The start date falls back from the current date to the maximum date, and then to now.
        Calendar initial = currentDate != null ? currentDate : (maxDate != null ? maxDate : Calendar.getInstance());
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear resets every field, so the result is midnight of the picked day in the
            // device's zone with no time left over from now. The month is zero-based in both the
            // picker and Calendar.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            listener.onDateTapped(picked);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        dialog.show();
    }
}
