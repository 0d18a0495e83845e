/*
 * Horizontal row of equally wide text cells built from an array of labels, with at most one
 * selected. The selection shows as bold text and as each cell's selected state. A tap selects its
 * cell and notifies the listener. Setting the values in code selects without notifying.
 */
package uk.co.galvibex.payattableui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tip percentages; one is selected at a time.
 */
public class TipPicker extends LinearLayout {

    public interface TipPickerListener {
        void onSelectedValueChanged(int index);
    }

    private TipPickerListener mListener;
    /**
     * -1 means nothing is selected; it stays -1 until setDisplayedValues is called.
     */
    private int mSelected = -1;

    public TipPicker(Context context) {
        this(context, null);
    }

    public TipPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(TipPickerListener listener) {
        mListener = listener;
    }

    public void setDisplayedValues(String[] values, int index) {
        // The old cells are removed, so each call replaces the whole row.
        removeAllViews();
        for (int i = 0; i < values.length; i++) {
            final int position = i;
            TextView value = new TextView(getContext());
            value.setText(values[i]);
            value.setGravity(Gravity.CENTER);
            value.setPadding(16, 16, 16, 16);
            value.setOnClickListener(v -> select(position, true));
            // A width of 0 with weight 1 shares the row equally among the cells.
            addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // An index past the end becomes -1, so 5 with three values selects nothing. A negative
        // index is kept as it is and matches no cell.
        select(index < values.length ? index : -1, false);
    }

    /**
     * @return the selected index, or -1 when none is
     */
    public int getSelected() {
        return mSelected;
    }

    private void select(int index, boolean notify) {
        mSelected = index;
        // Every cell is restyled, so the previous selection is cleared without being tracked.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
            getChildAt(i).setSelected(i == index);
        }
        // Only taps notify, and a null listener is skipped.
        if (notify && mListener != null) {
            mListener.onSelectedValueChanged(index);
        }
    }
}
