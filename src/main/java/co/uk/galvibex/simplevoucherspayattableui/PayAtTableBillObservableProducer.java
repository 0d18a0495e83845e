/*
 * Adapts the pay-at-table bill interactor to the simple vouchers bill producer contract, mapping
 * each emitted PayAtTableBill to its Bill. One interactor is created lazily on first use and then
 * shared by all three methods.
 */
package co.uk.galvibex.simplevoucherspayattableui;

import rx.Completable;
import rx.Observable;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.simplevouchers.BillObservableProducer;

public class PayAtTableBillObservableProducer implements BillObservableProducer {

    private PayAtTableBillInteractor mBillInteractor;

    /**
     * Builds the interactor on the first call and hands back that same instance on every later
     * call.
     */
    private PayAtTableBillInteractor getInteractor() {
        if (mBillInteractor != null) {
            return mBillInteractor;
        }
        mBillInteractor = new PayAtTableBillInteractor();
        return mBillInteractor;
    }

    @Override
    public Observable<Bill> getBill() {
        return getInteractor().getBill().map(PayAtTableBill::bill);
    }

    @Override
    public Observable<Bill> getSubscribeToBill() {
        return getInteractor().subscribeToBill().map(PayAtTableBill::bill);
    }

    @Override
    public Completable refreshBill() {
        // toCompletable drops the fetched bill, so callers learn only whether the refresh
        // completed or failed.
        return getInteractor().getFreshBill().toCompletable();

    }
}
