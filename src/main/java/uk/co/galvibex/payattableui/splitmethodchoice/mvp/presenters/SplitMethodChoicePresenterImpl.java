/*
 * Runs the screen where the user picks how to split a pay-at-table bill, either by item or
 * equally, and keeps it in step with bill changes. When the view is ready and a bill exists, it
 * subscribes to bill-state and bill streams, then combines the latest bill and user to store them
 * and enable the two split buttons. The first combined emission also sets the equal-split picker's
 * starting index. A split choice sends a split-type request and, on success, routes to bill home;
 * on failure it shows a mapped error. mBill and mUser are shared across these callbacks, so
 * handlers that read them assume the streams have emitted at least once.
 */
package uk.co.galvibex.payattableui.splitmethodchoice.mvp.presenters;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.utils.BillErrorStringUtil;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplittingInteractor;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.views.SplitMethodChoiceView;

public class SplitMethodChoicePresenterImpl extends MvpBasePresenter<SplitMethodChoiceView> implements SplitMethodChoicePresenter {

    /**
     * Picker index used when the bill has no confirmed guest count or one of 16 or more.
     */
    private static final int DEFAULT_SPLIT_EQUALLY_PICKER_INDEX = 3;
    /**
     * Becomes true on the first combined bill/user emission, so the picker index is set once and
     * later emissions only refresh the buttons.
     */
    private boolean mIsPresenterInitialised;
    /**
     * Latest bill, written by both the combined stream and the bill subscription; read by the
     * picker, the buttons and userWantsToSplitByItem.
     */
    private PayAtTableBill mBill;
    /**
     * Written only by the combined stream; its id is compared against splitting events.
     */
    private User mUser;
    /**
     * Held with mStateSubscription so unsubscribeToBillChanges can cancel both.
     */
    private Subscription mSubscription;

    private Subscription mStateSubscription;
    private PayAtTableBillInteractor mPayAtTableBillInteractor;
    private UserInteractor mUserInteractor;
    private BillErrorStringUtil mBillErrorStringUtil;
    private PayAtTableSplittingInteractor mSplittingInteractor;

    @Inject
    public SplitMethodChoicePresenterImpl(PayAtTableBillInteractor payAtTableBillInteractor, UserInteractor userInteractor, BillErrorStringUtil billErrorStringUtil, PayAtTableSplittingInteractor splittingInteractor) {
        mPayAtTableBillInteractor = payAtTableBillInteractor;
        mUserInteractor = userInteractor;
        mBillErrorStringUtil = billErrorStringUtil;
        mSplittingInteractor = splittingInteractor;
    }

    /**
     * Subscribes to bill changes before combining, so state and bill updates are watched from the
     * start.
     */
    private void initPresenter() {
        subscribeToBillChanges();

        // combineLatest emits only after both streams have emitted, then again whenever either
        // emits; the combiner stores both values and passes on the flag as it stood before this
        // emission.
        Observable.combineLatest(mPayAtTableBillInteractor.getBill(), mUserInteractor.getUser(), (firstObservable, secondObservable) -> {
            mBill = firstObservable;
            mUser = secondObservable;
            return mIsPresenterInitialised;
        })
            .subscribe(new GalvibexSafeSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean isPresenterInitialised) {
                    // Example: first emission gives false, so the flag is set and the picker
                    // initialised; every later emission gives true and only the buttons update.
                    if (!isPresenterInitialised) {
                        mIsPresenterInitialised = true;
                        setSplitEquallyPickerInitialIndex();
                    }
                    setupButtons();
                }
            });
    }

    private void setSplitEquallyPickerInitialIndex() {
        // Example: 4 confirmed guests gives index 4; null or 20 gives the default 3.
        Integer confirmedGuests = mBill.confirmedGuests();

        int initialIndex;
        if (confirmedGuests != null && confirmedGuests < 16) {
            initialIndex = confirmedGuests;
        } else {
            initialIndex = DEFAULT_SPLIT_EQUALLY_PICKER_INDEX;
        }

        getView().setSplitEquallyPickerInitialIndex(initialIndex);
    }

    private void setupButtons() {
        // Each button's enabled state mirrors the bill's allowed split types.
        getView().setSplitByItemEnabled(mBill.bill().allowedSplitType().items());
        getView().setSplitEquallyEnabled(mBill.bill().allowedSplitType().equal());
    }

    private void subscribeToBillChanges() {
        mStateSubscription = mPayAtTableBillInteractor.subscribeToBillState()
                .subscribe(payAtTableBillState -> {
                    // Checks run in order and only the first match acts, so a state that both
                    // changed and was paid by someone else only shows the split-type-changed
                    // message.
                    if (payAtTableBillState.billHasChangedAndRequiresUserAttention()) {
                        showBillSplitTypeChangedAndGoToBillHome();
                    } else if (payAtTableBillState.somebodyElsePaidOffTheBill()) {
                        goToHomeAsBillHasFinishedBeingPaid();
                    } else if (payAtTableBillState.isSplitTypeDisallowed()) {
                        getView().showDisallowedSplitType();
                    } else if (payAtTableBillState.userPaidOffTheBill()) {
                        onBillHasBeenFullyPaid();
                    }
                });

        mSubscription = mPayAtTableBillInteractor.subscribeToBill()
                .subscribe(payAtTableBill -> {
                    mBill = payAtTableBill;

                    mSplittingInteractor.getSplittingEvent()
                            .subscribe(new GalvibexSafeSubscriber<PayAtTableSplittingEvent>() {
                                @Override
                                public void onNext(PayAtTableSplittingEvent splittingEvent) {
                                    // Leaves for bill home when a splitting event carries any user
                                    // id other than the current user's and other than -1.
                                    if (splittingEvent.userId() != mUser.getUserId() && splittingEvent.userId() != -1) {
                                        getView().goToBillHome();
                                    }
                                }
                            });

                });
    }

    private void unsubscribeToBillChanges() {
        // Both subscriptions are assigned together in subscribeToBillChanges, so checking one
        // covers both.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mStateSubscription.unsubscribe();
        }
    }

    public void goToHomeAsBillHasFinishedBeingPaid(){
        getView().goToHomeAsBillHasFinishedBeingPaid();
    }

    public void onBillHasBeenFullyPaid() {
        getView().showTheBillHasBeenFullyPaid();
    }

    @Override
    public void onPause() {
        // Tells the splitting interactor this user has left the screen; onResume sets the
        // opposite.
        mSplittingInteractor.setCurrentUserIsNotSplitting();
    }

    @Override
    public void onResume() {
        mSplittingInteractor.setCurrentUserIsSplitting();
    }

    @Override
    public void onViewPaused() {
        // Only the bill subscriptions are dropped here; the splitting flag is handled by onPause.
        unsubscribeToBillChanges();
    }

    @Override
    public void onViewReady() {
        // Without a bill the screen goes home and no subscriptions are made.
        if (mPayAtTableBillInteractor.hasBill()) {
            initPresenter();
        } else {
            getView().goToHome();
        }
    }

    public void showBillSplitTypeChangedAndGoToBillHome() {
        getView().showBillSplitTypeChangedAndGoToBillHome();
    }

    @Override
    public void userWantsToSplitByItem() {
        // Rechecks the allowed split types from mBill, so a disallowed choice shows a message and
        // sends no request.
        if (mBill.bill().allowedSplitType().items()) {
            // The progress dialog is hidden on both success and error paths below.
            getView().showProgressDialog();

            mPayAtTableBillInteractor.setSplitType(new SplitTypeBody().withSplitType(Bill.SPLIT_TYPE.SPLIT_ITEM.getName()))
                .subscribe(new GalvibexSubscriber<PayAtTableBill>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable e) {
                        getView().hideProgressDialog();
                        // The error is mapped to a title and message pair for the failure dialog.
                        Pair<String, String> errorFromError = mBillErrorStringUtil.getSetSplitTypeErrorFromError(e);
                        getView().showSplitFailed(errorFromError.first, errorFromError.second);
                    }

                    @Override
                    public void onNext(PayAtTableBill payAtTableBill) {
                        getView().hideProgressDialog();
                        getView().goToBillHome();
                    }
                });
        } else {
            getView().showDisallowedSplitType();
        }
    }

    @Override
    public void userWantsToSplitEqually(int numberOfConfirmedGuests) {
        getView().showProgressDialog();

        mPayAtTableBillInteractor.setSplitType(new SplitTypeBody().withSplitType(Bill.SPLIT_TYPE.EQUAL.getName()).withConfirmedGuests(numberOfConfirmedGuests))
            .subscribe(new GalvibexSubscriber<PayAtTableBill>() {
                @Override
                public void onThrowableError(GalvibexThrowable e) {
                    getView().hideProgressDialog();
                    Pair<String, String> errorFromError = mBillErrorStringUtil.getSetSplitTypeErrorFromError(e);
                    getView().showSplitFailed(errorFromError.first, errorFromError.second);
                }

                @Override
                public void onNext(PayAtTableBill payAtTableBill) {
                    getView().hideProgressDialog();
                    getView().goToBillHome();
                }
            });
    }
}
