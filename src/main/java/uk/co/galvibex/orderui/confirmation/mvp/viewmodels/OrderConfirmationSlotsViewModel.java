/*
 * Immutable state for the collection-time row, with one factory per state. Each factory sets at
 * most one flag or value and leaves the rest false or null, so the view can test them one after
 * another.
 */
package uk.co.galvibex.orderui.confirmation.mvp.viewmodels;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.order.models.local.BasketResult;

/**
 * State of the collection-time row: fetching, unchanged, the chosen slot gone, the basket priced
 * for a slot, no slots offered, or an error.
 */
public class OrderConfirmationSlotsViewModel {

    private final boolean mFetching;
    private final boolean mNoAction;
    private final boolean mSelectedSlotInvalid;
    private final boolean mNoSlotsAvailable;
    /**
     * The basket priced for the chosen slot; success is derived from it being non-null rather than
     * stored.
     */
    private final BasketResult mResult;
    private final GalvibexThrowable mError;

    private OrderConfirmationSlotsViewModel(boolean fetching, boolean noAction, boolean selectedSlotInvalid,
            boolean noSlotsAvailable, BasketResult result, GalvibexThrowable error) {
        mFetching = fetching;
        mNoAction = noAction;
        mSelectedSlotInvalid = selectedSlotInvalid;
        mNoSlotsAvailable = noSlotsAvailable;
        mResult = result;
        mError = error;
    }

    public static OrderConfirmationSlotsViewModel createFetching() {
        return new OrderConfirmationSlotsViewModel(true, false, false, false, null, null);
    }

    public static OrderConfirmationSlotsViewModel createNoAction() {
        return new OrderConfirmationSlotsViewModel(false, true, false, false, null, null);
    }

    public static OrderConfirmationSlotsViewModel createSelectedSlotInvalid() {
        return new OrderConfirmationSlotsViewModel(false, false, true, false, null, null);
    }

    public static OrderConfirmationSlotsViewModel createSuccess(BasketResult result) {
        return new OrderConfirmationSlotsViewModel(false, false, false, false, result, null);
    }

    /**
     * An error while pricing the basket for a slot, as opposed to one while fetching the slots.
     */
    public static OrderConfirmationSlotsViewModel createFetchPriceError(GalvibexThrowable error) {
        return new OrderConfirmationSlotsViewModel(false, false, false, false, null, error);
    }

    /**
     * A fetch that offered no slots is its own state; any other failed fetch is an error.
     */
    public static OrderConfirmationSlotsViewModel createSlotsError(OrderConfirmationSlotsAction action) {
        // Example: an action made from an empty slot list gives noSlotsAvailable true and no
        // error; one made by createError gives noSlotsAvailable false with that error. Success
        // stays false either way, since no basket result is passed.
        return new OrderConfirmationSlotsViewModel(false, false, false, action.noSlots(), null, action.error());
    }

    public boolean isFetching() {
        return mFetching;
    }

    public boolean noAction() {
        return mNoAction;
    }

    public boolean selectedSlotInvalid() {
        return mSelectedSlotInvalid;
    }

    /**
     * createSuccess(null) therefore yields a state with every flag false and no error.
     */
    public boolean success() {
        return mResult != null;
    }

    public boolean noSlotsAvailable() {
        return mNoSlotsAvailable;
    }

    public BasketResult result() {
        return mResult;
    }

    public GalvibexThrowable error() {
        return mError;
    }
}
