/*
 * Casts each emitted value to PayAtTableBill and stores it in the manager's
 * mPayAtTableMemoryStore; a value of another type fails with ClassCastException.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

import uk.co.galvibex.payattable.models.local.PayAtTableBill;

public final class StoreBillAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mPayAtTableMemoryStore.store((PayAtTableBill) obj);
    }

    public StoreBillAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
