/*
 * Casts each emitted value to PayAtTableBill and passes it to storeFresh on the manager's
 * mPayAtTableMemoryStore, not to the store call that the StoreBillAction classes use.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

import uk.co.galvibex.payattable.models.local.PayAtTableBill;

public final class StoreFreshBillAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mPayAtTableMemoryStore.storeFresh((PayAtTableBill) obj);
    }

    public StoreFreshBillAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
