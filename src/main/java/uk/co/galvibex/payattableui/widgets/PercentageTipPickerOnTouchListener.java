/*
 * Relays each touch on the view it is registered on to the picker's amount-display handler.
 */
package uk.co.galvibex.payattableui.widgets;

import android.view.MotionEvent;
import android.view.View;

public final class PercentageTipPickerOnTouchListener implements View.OnTouchListener {

    public final PercentageTipPicker picker;

    public PercentageTipPickerOnTouchListener(PercentageTipPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.picker.onAmountDisplayTouch(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // afterwards.
        return false;
    }
}
