/*
 * Holds the current bill in one volatile field. Reads take the value at subscription time, store
 * assigns it at call time, and invalidate clears it.
 */
package uk.co.galvibex.core.bill.data_stores;

import rx.Observable;
import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.core.datastores.PersistentStore;

/**
 * The current bill and its realtime channels, in memory.
 */
public class BillMemoryStore implements PersistentStore<BillAndPusherChannel> {

    private volatile BillAndPusherChannel mBill;

    public Observable<BillAndPusherChannel> getBill() {
        // Emits null if nothing is stored or the store was invalidated.
        return Observable.fromCallable(() -> mBill);
    }

    @Override
    public Observable<BillAndPusherChannel> store(BillAndPusherChannel input) {
        // Assigns before returning, so the bill is kept even if the returned Observable is never
        // subscribed.
        mBill = input;
        return Observable.just(input);
    }

    @Override
    public void invalidate() {
        mBill = null;
    }
}
