/*
 * Handles split by item: claims and releases go to PayAtTableController, and state and event
 * streams come from PayAtTableManager on RxJavaMainThreadSubscriber's schedulers.
 * connectToRealTimeSplitting is a separate call into the controller, made before the add and
 * remove methods are used.
 */
package uk.co.galvibex.payattable.interactors;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;

/**
 * Split by item: claims and releases bill items for this user in the live session.
 */
public class PayAtTableRealTimeSplittingInteractor {

    /**
     * An item is claimed whole: one share of it.
     */
    private static final int ONE_SHARE = 1;

    private final PayAtTableManager mManager;
    private final PayAtTableController mController;

    public PayAtTableRealTimeSplittingInteractor(PayAtTableManager manager, PayAtTableController controller) {
        mManager = manager;
        mController = controller;
    }

    public void connectToRealTimeSplitting() {
        mController.connectToRealTimeSplitting();
    }

    public Observable<RealTimeSplittingState> subscribeSplittingState() {
        return mManager.subscribeSplittingState().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<RealTimeSplittingEvent> subscribeSplittingEvent() {
        return mManager.subscribeSplittingEvent().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * The live session knows items by their bill item id, so that id is what is sent; the list
     * position only matters to the screen.
     */
    public void userWantsToAddThemselvesToItem(Integer billItemId, int position, Integer userId) {
        // The arguments are reordered for the controller, and position is never passed on. For
        // example, (billItemId 42, position 3, userId 7) becomes userWantsToAddThemselvesToItem(7,
        // 42, 1).
        mController.userWantsToAddThemselvesToItem(userId, billItemId, ONE_SHARE);
    }

    /**
     * Removal mirrors adding: the same reordering, one share, and position dropped.
     */
    public void userWantsToRemoveThemselvesFromItem(Integer billItemId, int position, Integer userId) {
        mController.userWantsToRemoveThemselvesFromItem(userId, billItemId, ONE_SHARE);
    }
}
