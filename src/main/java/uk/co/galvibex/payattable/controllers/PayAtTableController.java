/*
 * Joins the memory store, the async events controller and a user-state enforcer for one
 * pay-at-table bill. Events coming back from the async controller are written into
 * PayAtTableMemoryStore, and point-of-sale hits also trigger this class's Callback. onJoinBill
 * seeds every store from the joined bill before connecting. onBill merges each new version into
 * the stores, then compares old and new to work out a PayAtTableBillState (paid off, split type
 * disallowed, or needs the user's attention), which is stored only when non-null. setCallback must
 * be called before bill-update events arrive.
 */
package uk.co.galvibex.payattable.controllers;

import androidx.annotation.VisibleForTesting;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.datastores.PayAtTableMemoryStore;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;

/**
 * Connects the pay at table controllers together.
 */
public class PayAtTableController {

    public interface Callback {
        /**
         * refreshes the bill
         */
        void refreshBill();
        /**
         * Fetches the current bill
         */
        void fetchCurrentBill();
    }

    /**
     * Where we store all the information ready to be consumed
     */
    @Inject public PayAtTableMemoryStore mPayAtTableMemoryStore;
    /**
     * This class has access to the pusher controllers to get live updates
     */
    @Inject public PayAtTableAsyncEventsController mAsyncEventsController;
    /**
     * Current user using the app
     */
    @Inject
    public UserInteractor mUserInteractor;

    /**
     * Class to enforce the user state, used to check whether the user should be kicked back.
     */
    private UserStateEnforcer mUserStateEnforcer;

    /**
     * Null until setCallback runs, yet the fetchBill and onPosHit handlers below use it without a
     * check.
     */
    private Callback mCallback;

    /**
     * The constructor arguments overwrite any injected values. Registering the async callback here
     * replaces whatever callback that controller held before.
     */
    public PayAtTableController(
        PayAtTableMemoryStore payAtTableMemoryStore,
        PayAtTableAsyncEventsController asyncEventsController,
        UserInteractor userInteractor,
        UserStateEnforcer userStateEnforcer) {
        mPayAtTableMemoryStore = payAtTableMemoryStore;
        mAsyncEventsController = asyncEventsController;
        mUserInteractor = userInteractor;
        mUserStateEnforcer = userStateEnforcer;
        mAsyncEventsController.setCallback(new PayAtTableAsyncEventsController.Callback() {
            @Override
            public void fetchBill() {
                mCallback.fetchCurrentBill();
            }

            @Override
            public void onNewRealTimeSplittingEvent(RealTimeSplittingEvent event) {
                mPayAtTableMemoryStore.storeRealTimeSplittingEvent(event);
            }

            @Override
            public void onNewRealTimeSplittingState(RealTimeSplittingState state) {
                mPayAtTableMemoryStore.storeRealTimeSplittingState(state);
            }

            @Override
            public void onNewSplitEquallyUsers(PayAtTableUsers users) {
                mPayAtTableMemoryStore.storeSplitEquallyUsers(users);
            }

            @Override
            public void onNewSplittingEvent(PayAtTableSplittingEvent event) {
                mPayAtTableMemoryStore.storeSplittingEvent(event);
            }

            @Override
            public void onPosHit() {
                // Null bills are skipped. The refresh and fetch requests fire only after the store
                // of the copy marked as fetched from the point of sale completes.
                mPayAtTableMemoryStore.getBill()
                    .filter(bill -> bill != null)
                    .subscribe(bill -> mPayAtTableMemoryStore.store(bill.withFetchedFromPos(true))
                        .doOnCompleted(() -> {
                            mCallback.refreshBill();
                            mCallback.fetchCurrentBill();
                        }).subscribe());
            }
        });
    }

    public void addSplitEquallyUser() {
        mAsyncEventsController.addSplitEquallyUser();
    }

    public void clearConnections() {
        mAsyncEventsController.clearConnections();
    }

    public void connectToRealTimeSplitting() {
        mAsyncEventsController.reconnectToRealTimeSplitting();
    }

    public void hideCurrentUserIsSplitting() {
        mAsyncEventsController.hideCurrentUserIsSplitting();
    }

    /**
     * When we've joined a bill this is called with the fetched bill
     */
    public Observable<PayAtTableBill> onJoinBill(BillAndPusherChannel bill) {
        // The stores are reset to the joined bill before onJoinTable opens channels, so events
        // from the new channels update fresh values rather than the previous bill's.
        setupStores(bill.bill());
        return Observable.just(mAsyncEventsController.onJoinTable(bill));
    }

    /**
     * Called whenever a new version of the bill arrives.
     */
    public Observable<PayAtTableBill> onBill(BillAndPusherChannel bill) {
        // This runs synchronously and needs stores already seeded by onJoinBill.
        updateStores(bill.bill());
        // The previous bill is read before onNewBill replaces anything, so processState compares
        // old with new. The fetchedFromPos flag is carried over from the previous bill because a
        // newly built bill does not have it. With no previous bill the bill was left while this
        // version was on its way, so the version is dropped.
        return mPayAtTableMemoryStore.getBill()
            .filter(previousBill -> previousBill != null)
            .flatMap(previousBill -> {
                final PayAtTableBill newBill = mAsyncEventsController.onNewBill(bill);
                processState(previousBill, newBill);

                return Observable.just(newBill.withFetchedFromPos(previousBill.fetchedFromPos()));
            });
    }

    @VisibleForTesting
    public void processState(PayAtTableBill oldBill, PayAtTableBill newBill) {
        getNewBillStatus(oldBill, newBill)
            .subscribe(newState -> {
                if (newState != null) {
                    mPayAtTableMemoryStore.storeBillState(newState);
                }
            }, throwable -> {
                // errors are ignored
            });
    }

    public void removeSplitEquallyUser(String id) {
        mAsyncEventsController.removeSplitEquallyUser(id);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Clears the real-time event, builds split state from the bill's items, and marks that nobody
     * is splitting. Both the split-equally users and the table users are built from the bill.
     */
    private void setupStores(Bill bill) {
        mPayAtTableMemoryStore.storeRealTimeSplittingEvent(new RealTimeSplittingEvent());
        mPayAtTableMemoryStore.storeRealTimeSplittingState(RealTimeSplittingState.create(bill.items()));
        mPayAtTableMemoryStore.storeSplittingEvent(PayAtTableSplittingEvent.getNoSplitting());

        PayAtTableUsers splitEqually = PayAtTableUsers.create(bill);
        mPayAtTableMemoryStore.storeSplitEquallyUsers(splitEqually);
        mPayAtTableMemoryStore.storeUsers(PayAtTableUsers.create(bill));
    }

    /**
     * toBlocking().first() blocks until each store emits, and throws if a store completes without
     * a value. That is why setupStores must have run. Existing split-equally users are kept and
     * the bill's confirmed guests are applied. Item state is merged, not replaced.
     */
    private void updateStores(Bill bill) {
        mPayAtTableMemoryStore.storeUsers(PayAtTableUsers.create(bill));

        PayAtTableUsers users = mPayAtTableMemoryStore.getSplitEquallyUsers()
            .toBlocking()
            .first();
        PayAtTableUsers withNewGuests = PayAtTableUsers.create(users.users(), bill.confirmedGuests());
        mPayAtTableMemoryStore.storeSplitEquallyUsers(withNewGuests);

        RealTimeSplittingState state = mPayAtTableMemoryStore.getRealTimeSplittingState()
            .toBlocking()
            .first();
        RealTimeSplittingState withNewItems = state.merge(RealTimeSplittingState.create(bill.items()));
        mPayAtTableMemoryStore.storeRealTimeSplittingState(withNewItems);
    }

    public void showCurrentUserIsSplitting() {
        mAsyncEventsController.showCurrentUserIsSplitting();
    }

    public void updateUserPaid(List<String> userIds) {
        mAsyncEventsController.updateUserPaid(userIds);
    }

    public void updateUserPaying(List<String> userIds) {
        mAsyncEventsController.updateUserPaying(userIds);
    }

    public void updateUserUnpaid(List<String> userIds) {
        mAsyncEventsController.updateUserUnpaid(userIds);
    }

    public void userWantsToAddThemselvesToItem(Integer userId, int itemIndex, int availableAmount) {
        mAsyncEventsController.userWantsToAddThemselvesToItem(userId, itemIndex, availableAmount);
    }

    /**
     * availableAmount is unboxed to int on the way through, so it must not be null or a
     * NullPointerException is thrown.
     */
    public void userWantsToRemoveThemselvesFromItem(Integer userId, int itemIndex, Integer availableAmount) {
        mAsyncEventsController.userWantsToRemoveThemselvesFromItem(userId, itemIndex, availableAmount);
    }

    /**
     * Compare difference between bills
     */
    private Single<PayAtTableBillState> getNewBillStatus(PayAtTableBill oldBill, PayAtTableBill newBill) {
        // With no old bill, or old equal to new, this yields null and processState stores nothing.
        // Otherwise onBillsDifferent decides.
        return Single.just(new Pair<>(oldBill, newBill))
            .flatMap(pair -> {
                if (pair.first == null || pair.first.equals(pair.second)) {
                    return Single.just(null);
                } else {
                    return onBillsDifferent(pair);
                }
            });
    }

    /**
     * Works out the new bill state when the old and new bills differ
     */
    private Single<PayAtTableBillState> onBillsDifferent(Pair<PayAtTableBill, PayAtTableBill> pair) {
        // Checks run in order of priority: a closed bill first, then a disallowed split type, and
        // only when both give null the user-kick check. For example, an old SPLIT_ITEM bill whose
        // open new version no longer allows items gives SplitTypeDisallowed(SPLIT_ITEM), and
        // shouldKickUser never runs.
        return Single.just(pair)
            .map(p -> {
                if (!p.second.bill().isOpen()) {
                    // The stored last-payment flag decides whether the closed bill is reported as
                    // paid by this user or by someone else.
                    if (mPayAtTableMemoryStore.getHasLastPayment()) {
                        return PayAtTableBillState.createUserPaidOfTheBill();
                    } else {
                        return PayAtTableBillState.createSomebodyElsePaidOffTheBill();
                    }
                }
                return null;
            })
            .map(state -> state == null ? shouldKickOnSplitTypeAllowed(pair.first, pair.second) : state)
            .flatMap(state -> {
                if (state != null) {
                    return Single.just(state);
                } else {
                    return shouldKickUser(pair.first, pair.second);
                }
            });
    }

    /**
     * Only the old bill's type is checked, against the new bill's allowed types. UNSPLIT, or any
     * other type, is never disallowed here.
     */
    private PayAtTableBillState shouldKickOnSplitTypeAllowed(PayAtTableBill oldBill, PayAtTableBill newBill) {
        if (Bill.SPLIT_TYPE.SPLIT_ITEM.equals(oldBill.getBillSplitType()) && !newBill.bill().allowedSplitType().items()) {
            return PayAtTableBillState.createSplitTypeDisallowed(Bill.SPLIT_TYPE.SPLIT_ITEM);
        }
        if (Bill.SPLIT_TYPE.EQUAL.equals(oldBill.getBillSplitType()) && !newBill.bill().allowedSplitType().equal()) {
            return PayAtTableBillState.createSplitTypeDisallowed(Bill.SPLIT_TYPE.EQUAL);
        }
        return null;
    }

    @VisibleForTesting
    public Single<PayAtTableBillState> shouldKickUser(PayAtTableBill oldBill, PayAtTableBill newBill) {
        // zip pairs one user with one payment, and toSingle needs exactly one pair. If the payment
        // side were empty, zip would complete with nothing and toSingle would fail. The payment
        // handed to the enforcer may therefore be null.
        return Observable.zip(
            mUserInteractor.getUser(),
            // sometimes the payment store can be empty causing the observable to complete without emitting anything.
            // We need to stop this
            mPayAtTableMemoryStore.getPayment().defaultIfEmpty(null),
        (user, payment) -> mUserStateEnforcer.checkIfUserShouldBeKickedBack(user, payment, oldBill, newBill))
            .map(aBoolean -> {
                // False maps to null, which processState skips, leaving the bill state unchanged.
                if (aBoolean) {
                    return PayAtTableBillState.createBillHasChangedAndRequiresUserAttention();
                }
                return null;
            })
            .toSingle();
    }

}
