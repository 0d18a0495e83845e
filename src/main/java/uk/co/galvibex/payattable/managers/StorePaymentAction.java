/*
 * Casts each emitted value to PayAtTablePayment and hands it to storePayment on the manager's
 * mPayAtTableMemoryStore; a value of another type throws ClassCastException.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

public final class StorePaymentAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mPayAtTableMemoryStore.storePayment((PayAtTablePayment) obj);
    }

    public StorePaymentAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
