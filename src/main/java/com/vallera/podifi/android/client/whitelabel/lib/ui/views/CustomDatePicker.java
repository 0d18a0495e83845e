/*
 * A text view that opens a date picker dialog when tapped and stores the picked date as a
 * dd/MM/yyyy string, which is also the text it shows. That string is the only state: getDate
 * parses it back on every call. The picker opens at the stored month and year, or at the current
 * ones when none is stored. The picker reports back through onDateChanged, which goes through
 * setDate like any caller.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DatePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date field (date of birth, or month of birth): tapping it opens the date picker, and it shows
 * the picked date as dd/MM/yyyy.
 */
public class CustomDatePicker extends AppCompatTextView implements DatePickerFragment.DatePickerListener {

    private static final String FORMAT = "dd/MM/yyyy";

    /**
     * Null until a date is set; setDate(null) resets it to null again and empties the text.
     */
    @Nullable
    private String dateString;

    public CustomDatePicker(Context context) {
        super(context);
        init();
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> {
            FragmentActivity activity = findActivity();
            // Without a FragmentActivity up the context chain there is no fragment manager, so the
            // tap does nothing.
            if (activity != null) {
                Calendar calendar = Calendar.getInstance();
                Date date = getDate();
                if (date != null) {
                    calendar.setTime(date);
                }
                // Only the month and the year are passed, and this view is the dialog's listener.
                DatePickerFragment.newInstance(this, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR))
                        .show(activity.getSupportFragmentManager(), "datePicker");
            }
        });
    }

    @Nullable
    private FragmentActivity findActivity() {
        Context context = getContext();
        // Walks wrapped contexts, such as themed wrappers, down to the activity. The loop ends at
        // the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so the stored date is midnight of
        // the chosen day. Calendar.set takes a zero-based month, e.g. 0 for January.
        calendar.clear();
        calendar.set(year, month, day);
        setDate(calendar.getTime());
    }

    public void setDate(@Nullable Date date) {
        // A fixed locale keeps formatting and parsing consistent whatever the device locale.
        // Example: 5 March 2001 becomes "05/03/2001".
        dateString = date != null ? new SimpleDateFormat(FORMAT, Locale.ENGLISH).format(date) : null;
        setText(dateString);
    }

    /**
     * The picked date as dd/MM/yyyy, or null before one was picked.
     */
    @Nullable
    public String getDateString() {
        return dateString;
    }

    @Nullable
    public Date getDate() {
        if (dateString == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.ENGLISH).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }
}
