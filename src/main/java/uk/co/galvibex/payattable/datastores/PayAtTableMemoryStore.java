package uk.co.galvibex.payattable.datastores;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;
import uk.co.galvibex.payattable.models.local.PayAtTableSplittingEvent;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingEvent;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;

/**
 * Keeps the joined bill, this user's payment and the live split state in memory. The get* methods
 * give the current value once; the subscribe* methods follow every change.
 */
public class PayAtTableMemoryStore {

    private final RxSubjectFactory mRxSubjectFactory;

    private volatile PayAtTableBill mBill;
    private BehaviorSubject<PayAtTableBill> mBillSubject;
    private BehaviorSubject<PayAtTablePayment> mPaymentSubject;
    private volatile boolean mHasLastPayment;

    private final PublishSubject<PayAtTableBillState> mBillStateSubject = PublishSubject.create();
    private final PublishSubject<PayAtTableBillState> mBillStatePaymentSessionSubject = PublishSubject.create();

    private BehaviorSubject<PayAtTableUsers> mUsersSubject;
    private BehaviorSubject<PayAtTableUsers> mSplitEquallyUsersSubject;
    private BehaviorSubject<RealTimeSplittingState> mRealTimeSplittingStateSubject;
    private BehaviorSubject<RealTimeSplittingEvent> mRealTimeSplittingEventSubject;
    private BehaviorSubject<PayAtTableSplittingEvent> mSplittingEventSubject;

    public PayAtTableMemoryStore(RxSubjectFactory rxSubjectFactory) {
        mRxSubjectFactory = rxSubjectFactory;
        mBillSubject = rxSubjectFactory.createBehaviourSubject();
        mUsersSubject = rxSubjectFactory.createBehaviourSubject();
        mSplitEquallyUsersSubject = rxSubjectFactory.createBehaviourSubject();
        mRealTimeSplittingStateSubject = rxSubjectFactory.createBehaviourSubject();
        mRealTimeSplittingEventSubject = rxSubjectFactory.createBehaviourSubject();
        mSplittingEventSubject = rxSubjectFactory.createBehaviourSubject();
        reset();
    }

    /**
     * Back to no bill. The followers of the changes keep following: the next bill reaches them.
     */
    private void reset() {
        mBill = null;
        mPaymentSubject = mRxSubjectFactory.createBehaviourSubject();
        mHasLastPayment = false;
        mUsersSubject.onNext(PayAtTableUsers.create());
        mSplitEquallyUsersSubject.onNext(PayAtTableUsers.create());
        mRealTimeSplittingStateSubject.onNext(RealTimeSplittingState.create());
        mRealTimeSplittingEventSubject.onNext(new RealTimeSplittingEvent());
        mSplittingEventSubject.onNext(PayAtTableSplittingEvent.getNoSplitting());
    }

    /* Bill */

    /**
     * The current bill once, or null when no bill has been joined.
     */
    public Observable<PayAtTableBill> getBill() {
        return Observable.fromCallable(() -> mBill);
    }

    public Observable<PayAtTableBill> subscribeToBill() {
        return mBillSubject.asObservable().filter(bill -> bill == mBill);
    }

    /**
     * Once the till has been read for a bill, later versions of that bill keep fetchedFromPos:
     * a version fetched while the till was being read may still carry the old flag.
     */
    public synchronized Observable<PayAtTableBill> store(PayAtTableBill bill) {
        if (mBill != null && mBill.fetchedFromPos() && mBill.billId().equals(bill.billId())) {
            bill = bill.withFetchedFromPos(true);
        }
        mBill = bill;
        mBillSubject.onNext(bill);
        return Observable.just(bill);
    }

    /**
     * With no bill held, the bill was left while this version was fetched, so it is dropped.
     */
    public synchronized Observable<PayAtTableBill> storeFresh(PayAtTableBill bill) {
        if (mBill == null) {
            return Observable.empty();
        }
        return store(bill.withFreshBill(true));
    }

    /**
     * Forgets the bill, the payment and the split state, e.g. after leaving the bill.
     */
    public synchronized void invalidate() {
        reset();
    }

    /* Payment */

    /**
     * The payment being set up; waits for it when setting it up is still under way.
     */
    public Observable<PayAtTablePayment> getPayment() {
        return mPaymentSubject.first();
    }

    public void storePayment(PayAtTablePayment payment) {
        mPaymentSubject.onNext(payment);
    }

    public boolean getHasLastPayment() {
        return mHasLastPayment;
    }

    public void setHasLastPayment(boolean hasLastPayment) {
        mHasLastPayment = hasLastPayment;
    }

    /* Bill state */

    public void storeBillState(PayAtTableBillState state) {
        mBillStateSubject.onNext(state);
        mBillStatePaymentSessionSubject.onNext(state);
    }

    public Observable<PayAtTableBillState> getBillStateObservable() {
        return mBillStateSubject.asObservable();
    }

    public Observable<PayAtTableBillState> subscribeBillStatePaymentSessionSubject() {
        return mBillStatePaymentSessionSubject.asObservable();
    }

    /* Users */

    public void storeUsers(PayAtTableUsers users) {
        mUsersSubject.onNext(users);
    }

    public Observable<PayAtTableUsers> subscribeToUsersChanges() {
        return mUsersSubject.asObservable();
    }

    public void storeSplitEquallyUsers(PayAtTableUsers users) {
        mSplitEquallyUsersSubject.onNext(users);
    }

    public Observable<PayAtTableUsers> getSplitEquallyUsers() {
        return mSplitEquallyUsersSubject.first();
    }

    public Observable<PayAtTableUsers> subscribeSplitEquallyUsersChanges() {
        return mSplitEquallyUsersSubject.asObservable();
    }

    /* Split by item */

    public void storeRealTimeSplittingState(RealTimeSplittingState state) {
        mRealTimeSplittingStateSubject.onNext(state);
    }

    public Observable<RealTimeSplittingState> getRealTimeSplittingState() {
        return mRealTimeSplittingStateSubject.first();
    }

    public Observable<RealTimeSplittingState> subscribeSplittingState() {
        return mRealTimeSplittingStateSubject.asObservable();
    }

    public void storeRealTimeSplittingEvent(RealTimeSplittingEvent event) {
        mRealTimeSplittingEventSubject.onNext(event);
    }

    public Observable<RealTimeSplittingEvent> subscribeSplittingEvent() {
        return mRealTimeSplittingEventSubject.asObservable();
    }

    /* Who is choosing the split */

    public void storeSplittingEvent(PayAtTableSplittingEvent event) {
        mSplittingEventSubject.onNext(event);
    }

    public Observable<PayAtTableSplittingEvent> getSplittingEvent() {
        return mSplittingEventSubject.first();
    }

    public Observable<PayAtTableSplittingEvent> subscribeToSplittingEvents() {
        return mSplittingEventSubject.asObservable();
    }
}
