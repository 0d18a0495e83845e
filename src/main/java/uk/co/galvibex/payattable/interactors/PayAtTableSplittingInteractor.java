/*
 * Sends "this user is splitting" and "not splitting" through PayAtTableController and reads
 * everyone's splitting events from PayAtTableManager.
 */
package uk.co.galvibex.payattable.interactors;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;

/**
 * Tells the other diners when this user is choosing how to split, and hears when they are.
 */
public class PayAtTableSplittingInteractor {

    private final PayAtTableManager mManager;
    private final PayAtTableController mController;

    public PayAtTableSplittingInteractor(PayAtTableManager manager, PayAtTableController controller) {
        mManager = manager;
        mController = controller;
    }

    /**
     * Only this stream gets the main-thread schedulers; getSplittingEvent returns the manager's
     * stream without them.
     */
    public Observable<PayAtTableSplittingEvent> subscribeToSplittingEvents() {
        return mManager.subscribeToSplittingEvents().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PayAtTableSplittingEvent> getSplittingEvent() {
        return mManager.getSplittingEvent();
    }

    /**
     * The set and unset pair maps onto the controller's show and hide calls, so every set should
     * be matched by a later unset.
     */
    public void setCurrentUserIsSplitting() {
        mController.showCurrentUserIsSplitting();
    }

    public void setCurrentUserIsNotSplitting() {
        mController.hideCurrentUserIsSplitting();
    }
}
