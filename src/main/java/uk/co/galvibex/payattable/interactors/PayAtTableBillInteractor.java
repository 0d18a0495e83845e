/*
 * Lets the screens reach the joined bill through PayAtTableManager. Join, subscribe, message, tip
 * and service-charge streams get RxJavaMainThreadSubscriber's schedulers. getBill, getFreshBill,
 * hasActiveBill, leaveBill, refreshBill and setSplitType return the manager's stream unchanged, so
 * the caller chooses their threads. The manager comes either from the component through injection
 * or from the argument of the second constructor.
 */
package uk.co.galvibex.payattable.interactors;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.serviceReview.models.body.WaiterMessageBody;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.payattable.PayAtTableInjector;
import uk.co.galvibex.payattable.managers.PayAtTableManager;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.ServiceChargeOptions;

/**
 * Wraps the bill calls of PayAtTableManager for the screens, on the shared schedulers.
 */
public class PayAtTableBillInteractor {

    @Inject public PayAtTableManager mManager;

    /**
     * The manager is injected here, so the pay-at-table component must be ready first.
     */
    public PayAtTableBillInteractor() {
        PayAtTableInjector.getInstance().getPayAtTableComponent().inject(this);
    }

    /**
     * The component uses this constructor in getPayAtTableInteractor, passing its shared manager.
     */
    public PayAtTableBillInteractor(PayAtTableManager manager) {
        mManager = manager;
    }

    /**
     * No scheduler is applied here, unlike subscribeToBill, so the result arrives on whatever
     * thread the manager uses.
     */
    public Observable<PayAtTableBill> getBill() {
        return mManager.getBill();
    }

    public Observable<PayAtTableBill> getFreshBill() {
        return mManager.getFreshBill();
    }

    public Observable<PayAtTableBill> subscribeToBill() {
        return mManager.subscribeToBill().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PayAtTableBillState> subscribeToBillState() {
        return mManager.subscribeToBillState().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PayAtTableBillState> subscribeBillStatePaymentSessionSubject() {
        return mManager.subscribeBillStatePaymentSessionSubject().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Whether a bill has been joined. The screens ask this before they subscribe, so the answer is
     * read from the memory store at once.
     */
    public boolean hasBill() {
        // toBlocking().first() blocks the calling thread until the manager's observable emits. If
        // that observable completes without emitting, first() throws NoSuchElementException.
        return mManager.hasBill().toBlocking().first();
    }

    /**
     * Returns a Single that the caller subscribes to, unlike the blocking hasBill.
     */
    public Single<Boolean> hasActiveBill() {
        return mManager.hasActiveBill();
    }

    public Observable<PayAtTableBill> joinTable(Integer locationId, String tableNumber) {
        return mManager.joinTable(locationId, tableNumber).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<PayAtTableBill> joinCheck(Integer locationId, String checkNumber) {
        return mManager.joinCheck(locationId, checkNumber).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Both leaveBill and refreshBill return the manager's stream without schedulers.
     */
    public Observable<EmptyResponseBody> leaveBill() {
        return mManager.leaveBill();
    }

    public Observable<Void> leaveWaiterMessage(WaiterMessageBody waiterMessageBody) {
        return mManager.leaveWaiterMessage(waiterMessageBody).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> refreshBill() {
        return mManager.refreshBill();
    }

    /**
     * No scheduler is applied here either; the stream yields the bill as the manager returns it
     * after the split type is set.
     */
    public Observable<PayAtTableBill> setSplitType(SplitTypeBody splitTypeBody) {
        return mManager.setSplitType(splitTypeBody);
    }

    public Observable<TipOptions> getTipOptions() {
        return mManager.getTipOptions().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<ServiceChargeOptions> getServiceChargeOptions() {
        return mManager.getServiceChargeOptions().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
