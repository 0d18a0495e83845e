/*
 * Drives the pay-at-table bill screen by holding the latest bill, user lists, real-time splitting
 * state and price model, and pushing each change to the view. Once onViewReady confirms a bill
 * exists and loads the current user, the presenter marks itself initialised and opens seven stream
 * subscriptions; their handlers update the shared fields and recompute what this user owes.
 * onPause drops the subscriptions and onResume reopens them. The owed amount depends on the bill's
 * split type: equal split uses the split-equally user list, while item split sums the items this
 * user selected. User actions either check bill and price state before navigating, or go straight
 * to an interactor.
 */
package uk.co.galvibex.payattableui.bill.mvp.presenters;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTablePaymentInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableRealTimeSplittingInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplitEquallyInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableSplittingInteractor;
import uk.co.galvibex.payattable.interactors.PayAtTableUsersInteractor;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.SplitEquallyUtils;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattableui.bill.helpers.PayAtTableHomeDialogHelper;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.mvp.views.PayAtTableHomeView;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;

public class PayAtTableHomePresenterImpl extends MvpBasePresenter<PayAtTableHomeView> implements PayAtTableHomePresenter {

    public PayAtTableBill mBill;
    public List<Voucher> mVouchers;

    public User mUser = new User();

    /**
     * Last view mode sent to the view; it starts null, and x.equals(null) is false, so the first
     * bill always produces an onNewState call.
     */
    private BillViewMode mViewMode;
    /**
     * Hashes of this user's unpaid split-equally entries, rebuilt by notifyUserIsNotPaying and
     * handed to goToTip when paying.
     */
    private ArrayList<String> mHashList = new ArrayList<>();
    public RealTimeSplittingState mRealTimeSplittingState = RealTimeSplittingState.create();
    public PayAtTableUsers mUsers = PayAtTableUsers.create();
    public RealTimeSplittingEvent mRealTimeSplittingEvent;
    public BillViewPriceModel mPriceModel = BillViewPriceModel.create();
    public PayAtTableHomeDialogHelper mDialogInterface;
    public PayAtTableUsers mSplitEquallyUsers = PayAtTableUsers.create();

    /**
     * Holds every stream subscription; an RxJava 1 CompositeSubscription cannot be reused after
     * unsubscribe, so subscribeToChanges builds a fresh one in that case.
     */
    @VisibleForTesting
    public CompositeSubscription mSubscription;
    /**
     * Becomes true only after the user has loaded; until then subscribeToChanges returns at once,
     * so an early onResume opens no streams.
     */
    @VisibleForTesting
    public boolean mIsPresenterInit;

    public PayAtTableBillInteractor mBillInteractor;
    public PayAtTableSplittingInteractor mSplittingInteractor;
    public PayAtTableUsersInteractor mPayAtTableUsersInteractor;
    public PayAtTableSplitEquallyInteractor mSplitEquallyInteractor;
    public PayAtTableRealTimeSplittingInteractor mRealTimeSplittingInteractor;
    public UserInteractor mUserInteractor;
    public PayAtTablePaymentInteractor mPaymentInteractor;

    @Inject
    public PayAtTableHomePresenterImpl(
            PayAtTableBillInteractor billInteractor,
            PayAtTableSplittingInteractor splittingInteractor,
            PayAtTableUsersInteractor payAtTableUsersInteractor,
            PayAtTableSplitEquallyInteractor splitEquallyInteractor,
            PayAtTableRealTimeSplittingInteractor realTimeSplittingInteractor,
            UserInteractor userInteractor,
            PayAtTablePaymentInteractor paymentInteractor
    ) {
        // Field injection runs first, and the assignments below then set the interactor fields
        // from the constructor arguments.
        PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().inject(this);
        mBillInteractor = billInteractor;
        mSplittingInteractor = splittingInteractor;
        mPayAtTableUsersInteractor = payAtTableUsersInteractor;
        mSplitEquallyInteractor = splitEquallyInteractor;
        mRealTimeSplittingInteractor = realTimeSplittingInteractor;
        mUserInteractor = userInteractor;
        mPaymentInteractor = paymentInteractor;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onViewReady() {
        // Without a bill there is nothing to show, so the view goes home; otherwise the presenter
        // initialises only once the user fetch succeeds, and a failed fetch also goes home.
        if (!mBillInteractor.hasBill()) {
            getView().goToHome();
        } else {
            mUserInteractor.getUser().subscribe(new GalvibexSubscriber<User>() {
                @Override
                public void onNext(User response) {
                    mUser = response;
                    getView().initUi(response);
                    // The flag must be set before subscribeToChanges, which does nothing while it
                    // is false.
                    mIsPresenterInit = true;
                    subscribeToChanges();
                }

                @Override
                public void onThrowableError(GalvibexThrowable e) {
                    getView().goToHome();
                }
            });
        }
    }

    @Override
    public void onPause() {
        unsubscribeToChanges();
    }

    @Override
    public void onResume() {
        // Reopens the streams closed in onPause and rebuilds the hash list from the last
        // split-equally users received.
        subscribeToChanges();
        notifyUserIsNotPaying();
    }

    @VisibleForTesting
    public void subscribeToChanges() {
        if (!mIsPresenterInit) {
            return;
        }
        // A new set is built only when there is none or the previous set was unsubscribed, so
        // calls from both onViewReady and onResume do not subscribe twice.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            mSubscription = new CompositeSubscription();

            mSubscription.add(mBillInteractor.subscribeToBill()
                    .subscribe(this::processNewBill));

            mSubscription.add(mBillInteractor.subscribeToBillState()
                    .subscribe(this::processNewState));

            mSubscription.add(mSplittingInteractor.subscribeToSplittingEvents()
                    .subscribe(this::processSplittingEvents));

            mSubscription.add(mPayAtTableUsersInteractor.subscribeUsersChanges()
                    .subscribe(this::processUsers));

            mSubscription.add(mSplitEquallyInteractor.subscribeSplitEquallyUsersChanges()
                    .subscribe(this::processSplitEquallyUsers));

            mSubscription.add(mRealTimeSplittingInteractor.subscribeSplittingState()
                    .subscribe(this::processRealTimeSplittingState));

            mSubscription.add(mRealTimeSplittingInteractor.subscribeSplittingEvent()
                    .subscribe(this::processRealTimeSplittingEvent));

        }
    }

    /**
     * Keeps the mSubscription reference; its unsubscribed state is what lets subscribeToChanges
     * rebuild it later.
     */
    public void unsubscribeToChanges() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @VisibleForTesting
    public void processSplittingEvents(PayAtTableSplittingEvent event) {
        // A start event names who started splitting by looking the id up in the last users list,
        // and an unknown id shows no dialog; an end event passes a null user.
        if (event.isSplitting()) {
            PayAtTableUser userForId = mUsers.getUserForId(event.userId());
            if(userForId != null) getView().showTableSplittingDialog(userForId, event.isSplitting());
        } else {
            getView().showTableSplittingDialog(null, event.isSplitting());
        }
    }

    /**
     * Does nothing before the first bill; for UNSPLIT or other types the model is sent to the view
     * unchanged.
     */
    private void updatePrices() {
        if (mBill != null) {
            switch (mBill.getBillSplitType()) {
                case EQUAL:
                    checkOverpaying(getSplitEquallyAmount());
                    break;
                case SPLIT_ITEM:
                    checkOverpaying(getSplitByItemAmount());
                    break;
                case UNSPLIT:
                default:
                    break;
            }
            getView().onNewPrice(mPriceModel);
        }
    }

    /**
     * Compares in pennies: with 1000 remaining and a share of 1200 the model is flagged as
     * overpaying and the warning shows, while a share of 800 becomes the currently paying amount
     * and hides the warning. With 0 remaining the flag is still set, but no warning is shown.
     */
    private void checkOverpaying(ClassMoney amount) {
        if (mPriceModel.getRemaining().getPriceAsPennie() < amount.getPriceAsPennie()) {
            mPriceModel = mPriceModel.withIsOverpaying();
            if (mPriceModel.getRemaining().getPriceAsPennie() > 0) {
                getView().showOverPayWarning();
            }
        } else {
            mPriceModel = mPriceModel.withCurrentlyPaying(amount);
            getView().hideOverPayWarning();
        }
    }

    /**
     * The share is computed by SplitEquallyUtils from the split-equally users, this user's id and
     * the current bill.
     */
    private ClassMoney getSplitEquallyAmount() {
        return SplitEquallyUtils.getSplitEquallyAmount(mSplitEquallyUsers, mUser.getUserId(), mBill);
    }

    /**
     * Adds the split value of each selected item to an empty ClassMoney, so items of 300 and 450
     * give 750, and an empty selection gives the starting value. Observable.from emits
     * synchronously, so toBlocking returns immediately.
     */
    private ClassMoney getSplitByItemAmount() {
        List<Item> myItems = getSplitByItemSelectedItems();
        return Observable.from(myItems)
                .map(item -> item.splitValue().getPrice())
                .reduce(new ClassMoney(), ClassMoney::add)
                .toBlocking()
                .first();
    }

    private List<Item> getSplitByItemSelectedItems() {
        // Selections come from the latest real-time splitting state, filtered by this user's id.
        List<RealTimeSplittingStateItem> myItems = mRealTimeSplittingState.getSelectedItemsList(mUser.getUserId());
        return Observable.from(myItems).map(RealTimeSplittingStateItem::getBillItem).toList().toBlocking().first();
    }

    @VisibleForTesting
    public void processNewBill(PayAtTableBill bill) {
        // processState has to run before mBill is replaced, because its dialog checks compare the
        // previous bill with the new one.
        processState(mBill, bill);
        mBill = bill;
        processPrices(mBill);
        processVouchers(mBill);
        getView().onNewBill(mBill);
    }

    /**
     * The parameter shadows the field. The price model is rebuilt from the bill, and then this
     * user's split share is applied.
     */
    @VisibleForTesting
    public void processPrices(PayAtTableBill mBill) {
        mPriceModel = BillViewPriceModel.create(mBill);
        updatePrices();
    }

    public void processUsers(PayAtTableUsers users) {
        this.mUsers = users;
        getView().onNewUsers(mUsers);
    }

    /**
     * A new split-equally list changes both this user's share and their unpaid hashes, so prices
     * and the hash list are recomputed.
     */
    public void processSplitEquallyUsers(PayAtTableUsers users) {
        this.mSplitEquallyUsers = users;
        getView().onNewSplitEquallyUsers(mSplitEquallyUsers);
        updatePrices();
        notifyUserIsNotPaying();
    }

    private void processNewState(PayAtTableBillState newState) {
        // The dialog goes through mDialogInterface, so setDialogInterface must have been called
        // before bill states arrive.
        if (newState.isSplitTypeDisallowed()) {
            mDialogInterface.showDisallowedState();
        }
    }

    @VisibleForTesting
    public void processRealTimeSplittingEvent(RealTimeSplittingEvent event) {
        // Only a change of state value is acted on; repeats of the current state are ignored, and
        // the first event is always handled. A value outside the four cases below is stored but
        // produces no view call.
        if (mRealTimeSplittingEvent == null || mRealTimeSplittingEvent.getCurrentState() != event.getCurrentState()) {
            mRealTimeSplittingEvent = event;
            switch (mRealTimeSplittingEvent.getCurrentState()) {
                case 2:
                    getView().showRealTimeSplittingIsConnected();
                    break;
                case 1:
                    getView().showRealTimeSplittingIsConnecting();
                    break;
                case 0:
                    getView().showRealTimeSplittingWasDisconnected();
                    break;
                case 3:
                    getView().showRealTimeSplittingError();
                    break;
            }
        }
    }

    /**
     * Item selections decide the split-by-item share, so each new state triggers a price update.
     */
    public void processRealTimeSplittingState(RealTimeSplittingState state) {
        mRealTimeSplittingState = state;
        getView().onNewRealTimeSplittingState(mRealTimeSplittingState);
        updatePrices();
    }

    @Override
    public void setDialogInterface(PayAtTableHomeDialogHelper dialogInterface) {
        this.mDialogInterface = dialogInterface;
    }

    @VisibleForTesting
    public void processDialogs(PayAtTableBill oldBill, PayAtTableBill newBill, BillViewMode state) {
        // A fully paid bill always shows its dialog. Other non-default modes on a bill with items
        // show a split dialog, unless hadDisallowedState holds: with a master, only users who are
        // not the master see it, and it names the master; with no master, a generic dialog shows.
        // DEFAULT mode or an empty item list shows nothing.
        if (state.equals(BillViewMode.FULLY_PAID)) {
            mDialogInterface.showBillFullPaidDialog();
        } else if (!BillViewMode.DEFAULT.equals(state) && !newBill.items().isEmpty()) {
            if (hadDisallowedState(oldBill, newBill, state)) return;
            if (newBill.hasMasterOnBill()) {
                if (!newBill.isUserBillMaster(mUser.getUserId())) {
                    mDialogInterface.showBillSplitDialog(newBill.getMasterUser(), newBill.getBillSplitType());
                }
            } else {
                mDialogInterface.showBillSplitDialogWithNoMaster(newBill.getBillSplitType());
            }
        }
    }

    /**
     * True when there was a previous bill whose split type the new bill no longer allows; for
     * example, an old EQUAL bill followed by a bill whose allowedSplitType().equal() is false.
     */
    private boolean hadDisallowedState(PayAtTableBill oldBill, PayAtTableBill newBill, BillViewMode state) {
        return oldBill != null
                && ((Bill.SPLIT_TYPE.EQUAL.equals(oldBill.getBillSplitType()) && !newBill.bill().allowedSplitType().equal())
                || (Bill.SPLIT_TYPE.SPLIT_ITEM.equals(oldBill.getBillSplitType()) && !newBill.bill().allowedSplitType().items()));
    }

    @VisibleForTesting
    public void processState(PayAtTableBill oldBill, PayAtTableBill newBill) {
        // The view and dialogs react only to a change of mode, and mViewMode is updated after the
        // dialogs have been handled.
        BillViewMode state = BillViewMode.getMode(newBill);
        if (!state.equals(mViewMode)) {
            getView().onNewState(new BillViewStateModel(state));
            processDialogs(oldBill, newBill, state);
            mViewMode = state;
        }
    }

    private void processVouchers(PayAtTableBill bill) {
        // Vouchers are compared with equals, so the view is told only when the list differs; the
        // first bill always notifies because mVouchers starts null.
        if(mVouchers == null || !mVouchers.equals(bill.bill().vouchers())) {
            mVouchers = bill.bill().vouchers();
            ((PayAtTableHomeView)getView()).onNewVouchers(mVouchers, bill.billId(), mUser.getUserId());
        }
    }

    @Override
    public void userWantsToGoHome() {
        getView().goToHome();
    }

    @Override
    public void userWantsToSplitBill() {
        // The checks run in order: payments already on a bill that is split block a change first;
        // then a master who is not this user blocks it; otherwise the user moves on to choosing a
        // split method.
        if (mBill.hasFlytPayments() && mBill.getBillSplitType() != Bill.SPLIT_TYPE.UNSPLIT) {
            mDialogInterface.showCantChangeSplitTypeBillHasPayments();
        } else if (mBill.hasMasterOnBill() && !mBill.isUserBillMaster(mUser.getUserId())) {
            mDialogInterface.showCantChangeSplitTypeUserIsNotMaster(mBill.getMasterUser());
        } else {
            getView().goToSplitBillChooseMethod();
        }
    }

    @Override
    public void onItemSelected(RealTimeSplittingStateItem item, int position) {
        // The item id, its list position and this user's id go to the interactor; the resulting
        // selection returns through processRealTimeSplittingState.
        mRealTimeSplittingInteractor.userWantsToAddThemselvesToItem(item.getBillItemId(), position, mUser.getUserId());
    }

    @Override
    public void onItemDeselected(RealTimeSplittingStateItem item, int position) {
        mRealTimeSplittingInteractor.userWantsToRemoveThemselvesFromItem(item.getBillItemId(), position, mUser.getUserId());
    }

    @Override
    public void onConnectToRealTimeClicked() {
        mRealTimeSplittingInteractor.connectToRealTimeSplitting();
    }

    @Override
    public void userWantsToPayPartially() {
        // Nothing happens when nothing remains. When the share exceeds the remaining amount, the
        // payment is set up for the remainder instead of the partial share.
        if (mPriceModel.getRemaining().isNotZero()) {
            if (mPriceModel.isOverPaying()) {
                mPaymentInteractor.setupPayRemaining();
            } else {
                mPaymentInteractor.setupPayPartially();
            }
            getView().goToTip(mHashList);
        }
    }

    @Override
    public void userWantsToPayRemaining() {
        if (mPriceModel.getRemaining().isNotZero()) {
            mPaymentInteractor.setupPayRemaining();
            getView().goToTip(mHashList);
        }
    }

    @Override
    public void userWantsToLeaveBill() {
        // The leave request's result is ignored, and the view leaves at once without waiting for
        // it.
        mBillInteractor.leaveBill().subscribe(new GalvibexNoListenerSubscriber());
        getView().leaveBill();
    }

    @Override
    public void addSplitEquallyUser() {
        mSplitEquallyInteractor.addSplitEquallyUser();
    }

    @Override
    public void removeSplitEquallyUser(String userId) {
        mSplitEquallyInteractor.removeSplitEquallyUser(userId);
    }

    @Override
    public void userWantsToRefreshBill() {
        // doOnTerminate calls refreshBillFinished after either completion or an error, so the
        // view's refresh indicator ends in both cases.
        mBillInteractor.refreshBill().doOnTerminate(() -> getView().refreshBillFinished()).subscribe(new GalvibexNoListenerSubscriber());
    }

    @VisibleForTesting
    public ArrayList<String> getHashList() {
        return mHashList;
    }

    @VisibleForTesting
    public void notifyUserIsNotPaying() {
        // The list is cleared and then refilled only with entries that match this user's id, have
        // a status other than "paid" and a non-empty hash; for example, two entries for this user,
        // one of them paid, leave one hash.
        mHashList.clear();
        for (PayAtTableUser payAtTableUser : mSplitEquallyUsers.users()) {
            if (payAtTableUser.userId().equals(mUser.getUserId()) && !"paid".equals(payAtTableUser.status()) && !payAtTableUser.hash().isEmpty()) {
                mHashList.add(payAtTableUser.hash());
            }
        }
    }
}
