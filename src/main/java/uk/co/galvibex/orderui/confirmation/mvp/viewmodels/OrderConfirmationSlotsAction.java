/*
 * Immutable result of one slot step, made only through the three factories and read back through
 * the accessors.
 */
package uk.co.galvibex.orderui.confirmation.mvp.viewmodels;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

/**
 * The slot to price the basket for: the first one a fetched list offers, one the customer picked,
 * or the error of a failed fetch. A list with no slots has none to select.
 */
public class OrderConfirmationSlotsAction {

    private final SlotResponse mSelectedSlot;
    private final GalvibexThrowable mError;
    private final boolean mNoSlots;

    private OrderConfirmationSlotsAction(SlotResponse selectedSlot, GalvibexThrowable error, boolean noSlots) {
        mSelectedSlot = selectedSlot;
        mError = error;
        mNoSlots = noSlots;
    }

    public static OrderConfirmationSlotsAction createFromSlots(LocationSlotsResponse slots) {
        // A null list and an empty list are treated alike: no slot, no error, and noSlots true.
        if (slots.orderSlots() == null || slots.orderSlots().isEmpty()) {
            return new OrderConfirmationSlotsAction(null, null, true);
        }
        // The first slot of the list is the default choice.
        return new OrderConfirmationSlotsAction(slots.orderSlots().get(0), null, false);
    }

    public static OrderConfirmationSlotsAction createFromSlot(SlotResponse slot) {
        return new OrderConfirmationSlotsAction(slot, null, false);
    }

    public static OrderConfirmationSlotsAction createError(GalvibexThrowable error) {
        // An error keeps noSlots false, so a failed fetch is never taken for an empty list.
        return new OrderConfirmationSlotsAction(null, error, false);
    }

    /**
     * Success only means a slot is held; for example createFromSlot(null) is neither success,
     * noSlots nor error.
     */
    public boolean success() {
        return mSelectedSlot != null;
    }

    public boolean noSlots() {
        return mNoSlots;
    }

    public SlotResponse selectedSlot() {
        return mSelectedSlot;
    }

    public GalvibexThrowable error() {
        return mError;
    }
}
