/*
 * Casts each emitted value to BillAndPusherChannel and stores it in the manager's
 * mBillMemoryStore, not in the pay-at-table store; other types throw ClassCastException.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

import uk.co.galvibex.core.bill.models.BillAndPusherChannel;

public final class StoreChannelAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mBillMemoryStore.store((BillAndPusherChannel) obj);
    }

    public StoreChannelAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
