/*
 * Fetches a bill through the shared WebStoreUtil and keeps each fetched bill in the bill memory
 * store.
 */
package uk.co.galvibex.core.bill.managers;

import rx.Observable;
import uk.co.galvibex.core.bill.api.BillService;
import uk.co.galvibex.core.bill.data_stores.BillMemoryStore;
import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;

/**
 * Fetches bills; the fetched bill is kept in the bill memory store.
 */
public class BillManager {

    private final WebStoreUtil mWebStoreUtil;
    private final BillService mBillService;
    private final BillMemoryStore mBillMemoryStore;

    public BillManager(WebStoreUtil webStoreUtil, BillService billService, BillMemoryStore billMemoryStore) {
        mWebStoreUtil = webStoreUtil;
        mBillService = billService;
        mBillMemoryStore = billMemoryStore;
    }

    /**
     * The memory store is written only when a response is emitted, so a failed fetch leaves the
     * previous bill in place.
     */
    public Observable<BillAndPusherChannel> getBill(Object billId) {
        // String.valueOf accepts any id, for example Integer 42 becomes "42", and a null id
        // becomes the text "null".
        return mWebStoreUtil.call(mBillService.getBill(String.valueOf(billId)))
                .flatMap(mBillMemoryStore::store);
    }
}
