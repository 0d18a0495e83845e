/*
 * Forwards a pay-at-table bill's pusher-channel events from four injected sub-controllers to one
 * Callback, and chooses which split channels stay connected. onJoinTable drops every connection,
 * connects the splitting and bill-update channels, then runs processBill. onNewBill runs only
 * processBill, which reconnects split channels only when the bill's split type differs from the
 * stored mSpitType. The current user arrives asynchronously from the UserInteractor, and real-time
 * item splitting needs it before it can connect. setCallback must be called before any event
 * arrives, because the forwarders use mCallback without a null check.
 */
package uk.co.galvibex.payattable.controllers;

import androidx.annotation.VisibleForTesting;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.PayAtTableInjector;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;

/**
 * Listens to pusher channel related events.
 */
public class PayAtTableAsyncEventsController {

    /**
     * Receives every forwarded event: fetchBill and onPosHit come from the bill-update channel,
     * the other four from the split channels.
     */
    public interface Callback {
        void onNewSplitEquallyUsers(PayAtTableUsers users);
        void onNewSplittingEvent(PayAtTableSplittingEvent event);
        void onNewRealTimeSplittingState(RealTimeSplittingState state);
        void onNewRealTimeSplittingEvent(RealTimeSplittingEvent event);
        /**
         * Fetch the bill
         */
        void fetchBill();
        void onPosHit();
    }

    private UserInteractor mUserInteractor;

    private Callback mCallback;

    @Inject public SplitEquallyController mSplitEquallyController;
    @Inject public RealTimeSplittingController mRealTimeSplittingController;
    @Inject public PayAtTableSplittingController mSplittingController;
    @Inject public PayAtTableBillUpdateController mBillUpdateController;

    /**
     * Split type of the last processed bill. clearConnections sets it to null, and equals(null) is
     * false, so the next processBill always treats the type as changed and reconnects.
     */
    @VisibleForTesting public Bill.SPLIT_TYPE mSpitType;

    /**
     * Each subscription is non-null only while its split mode is connected, and the unsubscribe
     * helpers treat null as "not connected".
     */
    @VisibleForTesting public Subscription mSplitEquallySubscription;
    @VisibleForTesting public Subscription mRealTimeSplittingSubscription;

    @VisibleForTesting public User mUser;

    /**
     * Injection runs first so the sub-controllers exist before any user arrives. Each emitted user
     * goes through updateUser. Errors are dropped, so mUser may stay null, and
     * initRealTimeSplitting covers that case.
     */
    public PayAtTableAsyncEventsController(final UserInteractor userInteractor) {
        PayAtTableInjector.getInstance().getPayAtTableComponent().inject(this);
        final PayAtTableAsyncEventsController self = this;

        mUserInteractor = userInteractor;
        userInteractor.getUser()
            .subscribe(new GalvibexSubscriber<User>() {
                @Override
                public void onNext(User user) {
                    self.updateUser(user);
                }

                @Override
                public void onThrowableError(GalvibexThrowable e) {
                    // errors are ignored
                }
            });

    }

    public void addSplitEquallyUser() {
        mSplitEquallyController.addSplitEquallyUser();
    }

    public void clearConnections() {
        mSplitEquallyController.disconnect();
        mRealTimeSplittingController.disconnect();
        mSplittingController.disconnect();
        mBillUpdateController.disconnect();
        mSpitType = null;
        unsubscribeSplitByItem();
        unsubscribeSplitEqually();
    }

    /**
     * Both controllers listen on the same pusher channel. The bill-update callback reads mCallback
     * when an event fires, not when it connects.
     */
    private void connectPusherChannels(String pusherChannel, Bill.BILL_STATUS status) {
        mSplittingController.connectToChannel(pusherChannel, event -> onNewSplittingEvent(event));
        mBillUpdateController.connect(pusherChannel, status, new PayAtTableBillUpdateController.Callback() {
            @Override
            public void fetchBill() {
                mCallback.fetchBill();
            }

            @Override
            public void onPosHit() {
                mCallback.onPosHit();
            }
        });
    }

    /**
     * mUser must be non-null here, because its name and id are read directly. The returned
     * subscription is kept so unsubscribeSplitByItem can end it later.
     */
    private void connectToRealTimeSplitting(RealTimeSplittingState state, String token) {
        mRealTimeSplittingSubscription = mRealTimeSplittingController.connectToRealTime(
            state,
            mUser.getProfile().getName(),
            mUser.getUserId(),
            token,
            event -> onRealTimeSplittingEvent(event),
            state1 -> onRealTimeSplittingState(state1)
        );
    }

    private void onNewSplitEquallyUsers(PayAtTableUsers users) {
        mCallback.onNewSplitEquallyUsers(users);
    }

    private void onNewSplittingEvent(PayAtTableSplittingEvent event) {
        mCallback.onNewSplittingEvent(event);
    }

    private void onRealTimeSplittingEvent(RealTimeSplittingEvent event) {
        mCallback.onNewRealTimeSplittingEvent(event);
    }

    private void onRealTimeSplittingState(RealTimeSplittingState state) {
        mCallback.onNewRealTimeSplittingState(state);
    }

    /**
     * clearConnections runs first so channels from a previously joined table stop delivering.
     * Because it also resets mSpitType, the processBill call below always connects the split
     * channel for this bill's type.
     */
    public PayAtTableBill onJoinTable(BillAndPusherChannel bill) {
        String pusherChannel = bill.pusherDetails().channel();
        Bill.BILL_STATUS status = Bill.BILL_STATUS.getStatusForId(bill.bill().billStatusId());

        clearConnections();
        connectPusherChannels(pusherChannel, status);

        return processBill(bill);
    }

    public PayAtTableBill onNewBill(BillAndPusherChannel bill) {
        return processBill(bill);
    }

    private PayAtTableBill processBill(BillAndPusherChannel model) {

        final PayAtTableBill payAtTableBill = PayAtTableBill.create(model.bill());

        // This reconnects the base channels when onNewBill arrives after clearConnections, using
        // the incoming bill's channel and status.
        if (!mBillUpdateController.isConnected()) {
            connectPusherChannels(model.pusherDetails().channel(), Bill.BILL_STATUS.getStatusForId(model.bill().billStatusId()));
        }

        // Only reconnect the split channels when the split type has changed
        if (!payAtTableBill.getBillSplitType().equals(mSpitType)) {
            mSpitType = payAtTableBill.getBillSplitType();
            String pusherChannel = model.pusherDetails().channel();

            // For example, a bill moving from EQUAL to SPLIT_ITEM stores SPLIT_ITEM, connects
            // real-time splitting with the bill's items, then ends the split-equally subscription.
            // The new mode connects before the old one is torn down.
            switch (mSpitType) {
                case SPLIT_ITEM: {
                    initRealTimeSplitting(RealTimeSplittingState.create(payAtTableBill.items()), model.realtimeToken());
                    unsubscribeSplitEqually();
                    break;
                }
                case EQUAL: {
                    mSplitEquallySubscription = mSplitEquallyController.connectToSeqChannel(pusherChannel, users -> onNewSplitEquallyUsers(users));
                    unsubscribeSplitByItem();
                    break;
                }
                // Neither split channel stays connected. Any other type falls to the default
                // branch and leaves existing subscriptions untouched.
                case UNSPLIT: {
                    unsubscribeSplitEqually();
                    unsubscribeSplitByItem();
                    break;
                }
                default:
                    break;
            }
        } else if (mSpitType == Bill.SPLIT_TYPE.SPLIT_ITEM) {
            // The split type is unchanged and by item, so the existing real-time connection is fed
            // the new items rather than being rebuilt.
            mRealTimeSplittingController.updateState(RealTimeSplittingState.create(payAtTableBill.items()));
        }

        return payAtTableBill;
    }

    /**
     * When no user is known yet, it waits for the interactor's next user, records it, then
     * connects with the state and token captured here.
     */
    private void initRealTimeSplitting(final RealTimeSplittingState state, final String token) {
        if (mUser != null) {
            connectToRealTimeSplitting(state, token);
        } else {
            mUserInteractor.getUser().subscribe(new GalvibexSafeSubscriber<User>() {
                @Override
                public void onNext(User user) {
                    updateUser(user);
                    connectToRealTimeSplitting(state, token);
                }
            });
        }
    }

    public void reconnectToRealTimeSplitting() {
        mRealTimeSplittingController.connectOrRetry();
    }

    public void removeSplitEquallyUser(String id) {
        mSplitEquallyController.removeSplitEquallyUsers(id);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void showCurrentUserIsSplitting() {
        mSplittingController.showSplitting();
    }

    public void hideCurrentUserIsSplitting() {
        mSplittingController.hideSplitting();
    }

    public void updateUserUnpaid(List<String> userIds) {
        mSplitEquallyController.updateUserUnpaid(userIds);
    }

    public void updateUserPaid(List<String> userIds) {
        mSplitEquallyController.updateUserPaid(userIds);
    }

    public void updateUserPaying(List<String> userIds) {
        mSplitEquallyController.updateUserPaying(userIds);
    }

    /**
     * The arguments reach the real-time controller with itemIndex first and userId second.
     */
    public void userWantsToAddThemselvesToItem(Integer userId, int itemIndex, int availableAmount) {
        mRealTimeSplittingController.userWantsToAddThemselvesToItem(itemIndex, userId, availableAmount);
    }

    public void userWantsToRemoveThemselvesFromItem(Integer userId, int itemIndex, int availableAmount) {
        mRealTimeSplittingController.userWantsToRemoveThemselvesFromItem(itemIndex, userId, availableAmount);
    }

    /**
     * The null guard makes repeated calls harmless. The controller is only disconnected when a
     * subscription was live.
     */
    private void unsubscribeSplitByItem() {
        if (mRealTimeSplittingSubscription != null) {
            mRealTimeSplittingSubscription.unsubscribe();
            mRealTimeSplittingSubscription = null;
            mRealTimeSplittingController.disconnect();
        }
    }

    private void unsubscribeSplitEqually() {
        if (mSplitEquallySubscription != null) {
            mSplitEquallySubscription.unsubscribe();
            mSplitEquallySubscription = null;
            mSplitEquallyController.disconnect();
        }
    }

    /**
     * Every user emission re-initialises the splitting controller with that user's id.
     */
    private void updateUser(User user) {
        mUser = user;
        mSplittingController.init(user.getUserId());
    }
}
