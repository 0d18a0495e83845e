/*
 * Does the same as StoreBillAction: casts each emitted value to PayAtTableBill and hands it to
 * store on the manager's mPayAtTableMemoryStore.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

import uk.co.galvibex.payattable.models.local.PayAtTableBill;

public final class StoreBillAction3 implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mPayAtTableMemoryStore.store((PayAtTableBill) obj);
    }

    public StoreBillAction3(PayAtTableManager manager) {
        this.manager = manager;
    }
}
