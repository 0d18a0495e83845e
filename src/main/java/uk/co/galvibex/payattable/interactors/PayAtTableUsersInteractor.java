/*
 * Sends changes to this user's split-equally seats through PayAtTableController and reads the
 * bill's users back from PayAtTableManager on RxJavaMainThreadSubscriber's schedulers.
 */
package uk.co.galvibex.payattable.interactors;

import java.util.List;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.payattable.controllers.PayAtTableController;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;

/**
 * The bill's users, and this user's split-equally seats (by seat hash) as paying, paid or unpaid.
 */
public class PayAtTableUsersInteractor {

    private final PayAtTableManager mManager;
    private final PayAtTableController mController;

    public PayAtTableUsersInteractor(PayAtTableManager manager, PayAtTableController controller) {
        mManager = manager;
        mController = controller;
    }

    public Observable<PayAtTableUsers> subscribeUsersChanges() {
        return mManager.subscribeToUsersChanges().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * All three updates pass the list of seat hashes to the controller unchanged. The list is
     * neither copied nor checked here, so one call can change several seats.
     */
    public void updateUserPaid(List<String> seatHashes) {
        mController.updateUserPaid(seatHashes);
    }

    public void updateUserPaying(List<String> seatHashes) {
        mController.updateUserPaying(seatHashes);
    }

    public void updateUserUnpaid(List<String> seatHashes) {
        mController.updateUserUnpaid(seatHashes);
    }
}
