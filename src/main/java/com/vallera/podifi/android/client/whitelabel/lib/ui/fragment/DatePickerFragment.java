/*
 * Shows a platform date-picker dialog starting at a given year and month, with today's day, and
 * passes the chosen date to a listener that is held only weakly.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {
  public interface DatePickerListener {
    void onDateChanged(int year, int month, int day);
  }

  /**
   * Pass -1 as the year to start at the current year and month. The listener is kept in a field,
   * not in the arguments, so a fragment rebuilt by the framework has no listener and reports no
   * date.
   */
  public static DatePickerFragment newInstance(DatePickerListener l, int month, int year) {
    final DatePickerFragment f = new DatePickerFragment();
    f.dpListenerRef = new WeakReference<>(l);

    Bundle args = new Bundle();
    args.putInt(MONTH, month);
    args.putInt(YEAR, year);
    f.setArguments(args);
    return f;
  }

  private WeakReference<DatePickerListener> dpListenerRef;

  private static final String MONTH = "month";
  private static final String YEAR = "year";

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The day is always today's; year and month are today's too when no year (-1) was given
    Calendar c = Calendar.getInstance();
    int day = c.get(Calendar.DAY_OF_MONTH);
    int month;
    // Relies on the arguments set in newInstance.
    int year = getArguments().getInt(YEAR);
    if (year == -1) {
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
    } else {
      month = getArguments().getInt(MONTH);
    }
    // The month is zero-based, as with Calendar.MONTH, and the dialog reports the chosen date back
    // to onDateSet on this fragment.
    return new DatePickerDialog(getActivity(), this, year, month, day);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // If the listener has been collected, or was never set, the chosen date is dropped.
    DatePickerListener l = dpListenerRef != null ? dpListenerRef.get() : null;
    if (l != null) {
      l.onDateChanged(year, month, day);
    }
  }

}
