/*
 * Shows the slots from a LocationSlotsResponse as a picker of display times and reports the chosen
 * SlotResponse to the host activity. getNewInstance puts the slots and the optional current slot
 * into the arguments. onCreate reads them back and passes the time strings, starting index and
 * title to the parent before its onCreateView uses them. onAttach casts the host to Callback and
 * installs a button listener that dismisses the dialog and then reports the slot at getValue.
 */
package uk.co.galvibex.orderui.confirmation.mvp.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.SlotResponse;
import uk.co.galvibex.orderui.R;

public class NumberPickerSlotsDialogFragment extends NumberPickerDialogFragment {

    private Callback mCallback;
    private SlotResponse mSelectedSlot;
    private LocationSlotsResponse mSlotsResponse;

    public static NumberPickerSlotsDialogFragment getNewInstance(LocationSlotsResponse slots, @Nullable SlotResponse selectedSlot) {

        final NumberPickerSlotsDialogFragment fragment = new NumberPickerSlotsDialogFragment();
        final Bundle bundle = new Bundle();

        // These keys must match the ones read in onCreate.
        bundle.putParcelable("slots", slots);

        if(selectedSlot != null)
        {
            bundle.putParcelable("selectedSlot", selectedSlot);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    private SlotResponse getSelectedSlot()
    {
        // Picker position N maps to orderSlots entry N, because the displayed strings were built
        // in list order.
        return mSlotsResponse.orderSlots().get(getValue());
    }

    /**
     * Matches on slot() equality. If the current slot equals the third entry, the result is 2.
     * With no current slot or no match, the first item (0) is selected.
     */
    private int getSelectedSlotIndex() {
        if (mSelectedSlot != null) {
            int index = 0;
            for (SlotResponse slot : mSlotsResponse.orderSlots()) {
                if (mSelectedSlot.slot().equals(slot.slot())) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    private String[] getStringArrayFromArray() {
        // The array is one entry per slot in list order, so the indices line up with
        // getSelectedSlot.
        String[] items = new String[mSlotsResponse.orderSlots().size()];
        int count = 0;

        for (SlotResponse slot : mSlotsResponse.orderSlots()) {
            items[count] = slot.displayTime();
            count++;
        }
        return items;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, or this cast throws ClassCastException.
        mCallback = (Callback) context;
        setOnClickListener((final View v) -> {
           dismiss();
           // With no slots the picker is hidden and there is no entry to look up, so the dialog
           // just closes.
           if (!mSlotsResponse.orderSlots().isEmpty()) {
               mCallback.onSlotSelected(getSelectedSlot());
           }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent when getNewInstance received no current slot. getSelectedSlotIndex then falls
        // back to 0.
        mSelectedSlot = getArguments().getParcelable("selectedSlot");
        mSlotsResponse = getArguments().getParcelable("slots");

        // Runs in onCreate so the items and starting position are set before the parent's
        // onCreateView reads them.
        this.setNumberPicker(getStringArrayFromArray(), getSelectedSlotIndex());
        this.setTitle(getString(R.string.fp_orderui_slots_dialog_title));
    }

    public interface Callback {

        void onSlotSelected(final SlotResponse slot);
    }
}
