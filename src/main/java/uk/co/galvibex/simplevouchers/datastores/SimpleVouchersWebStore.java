/*
 * Runs each SimpleVouchersService call through the inherited mWebStoreUtil and turns the result
 * into a Completable, because the responses carry no data worth keeping.
 */
package uk.co.galvibex.simplevouchers.datastores;

import rx.Completable;

import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.simplevouchers.api.SimpleVouchersService;
import uk.co.galvibex.simplevouchers.models.body.SimpleVoucherBody;

public class SimpleVouchersWebStore extends BaseWebStore {

    private final SimpleVouchersService mService;

    public SimpleVouchersWebStore(SimpleVouchersService service, WebStoreUtil webStoreUtil) {
        super(webStoreUtil);
        mService = service;
    }

    public Completable applySimpleRewardToBill(Integer billId, SimpleVoucherBody body) {
        // toCompletable drops the empty response and keeps only completion or error.
        return mWebStoreUtil.call(mService.applySimpleRewardToBill(billId, body)).toCompletable();
    }

    /**
     * Note the order: the voucher first, then its bill.
     */
    public Completable deleteVoucherFromBill(Integer voucherId, Integer billId) {
        // The arguments are swapped back here because the service takes the bill id first.
        return mWebStoreUtil.call(mService.deleteVoucherFromBill(billId, voucherId)).toCompletable();
    }

    /**
     * Unlike delete, this takes the bill id first, the same order as the service.
     */
    public Completable retryApplyVoucherToBill(Integer billId, Integer voucherId) {
        return mWebStoreUtil.call(mService.retryApplyVoucherToBill(billId, voucherId)).toCompletable();
    }
}
