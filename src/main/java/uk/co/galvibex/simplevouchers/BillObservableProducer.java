/*
 * Contract through which a module that owns a bill lets the vouchers code read the bill, follow
 * its changes and ask for a fresh copy.
 */
package uk.co.galvibex.simplevouchers;

import rx.Completable;
import rx.Observable;

import uk.co.galvibex.core.bill.models.Bill;

/**
 * A module's bill, as the vouchers module sees it: the current bill, its changes, and a refresh.
 */
public interface BillObservableProducer {

    Observable<Bill> getBill();

    Observable<Bill> getSubscribeToBill();

    Completable refreshBill();
}
