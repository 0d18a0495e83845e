/*
 * Sends seat changes for a bill split equally through PayAtTableController and reads the resulting
 * user lists back from PayAtTableManager. A change therefore shows up only through
 * subscribeSplitEquallyUsersChanges.
 */
package uk.co.galvibex.payattable.interactors;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;

/**
 * The seats of a bill split equally: this user takes another seat (pays for a guest) or gives one up.
 */
public class PayAtTableSplitEquallyInteractor {

    private final PayAtTableManager mManager;
    private final PayAtTableController mController;

    public PayAtTableSplitEquallyInteractor(PayAtTableManager manager, PayAtTableController controller) {
        mManager = manager;
        mController = controller;
    }

    /**
     * No seat is named when adding; the controller decides it.
     */
    public void addSplitEquallyUser() {
        mController.addSplitEquallyUser();
    }

    /**
     * A seat is removed by its hash, the same key PayAtTableUsersInteractor uses.
     */
    public void removeSplitEquallyUser(String seatHash) {
        mController.removeSplitEquallyUser(seatHash);
    }

    public Observable<PayAtTableUsers> subscribeSplitEquallyUsersChanges() {
        return mManager.subscribeSplitEquallyUsersChanges().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
