/*
 * Wraps each pay-at-table REST call in an Observable by asking PayAtTableService for the call and
 * passing it through the inherited mWebStoreUtil.call, so every request goes the same way. The
 * store keeps no state beyond the service reference. Joining, setting the split type, leaving,
 * refreshing, fetching staff and provisioning payments all take this single path.
 */
package uk.co.galvibex.payattable.datastores;

import rx.Observable;

import uk.co.galvibex.core.bill.models.BillAndPusherChannel;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.datastores.BaseWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.payments.models.response.ProvisionBarclaysResponse;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.payattable.api.PayAtTableService;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentBarclayProvisionBody;
import uk.co.galvibex.payattable.models.body.PayAtTablePaymentProvisionBody;
import uk.co.galvibex.payattable.models.body.SplitTypeBody;
import uk.co.galvibex.payattable.models.response.Staff;

public class PayAtTableWebStore extends BaseWebStore {

    /**
     * Set once in the constructor and only read afterwards; every method forwards to this service.
     */
    private PayAtTableService mPayAtTableService;

    public PayAtTableWebStore(PayAtTableService payAtTableService, WebStoreUtil webStoreUtil) {
        // The util is handed to BaseWebStore, and each method below reaches it through
        // mWebStoreUtil, not through a field of this class.
        super(webStoreUtil);
        mPayAtTableService = payAtTableService;
    }

    /**
     * Joins by table and joins by check differ only in the service endpoint they call. Both reply
     * with the bill together with its live channel.
     */
    public Observable<BillAndPusherChannel> joinTable(Integer locationId, String joinCode) {
        return mWebStoreUtil.call(mPayAtTableService.joinTable(locationId, joinCode));
    }

    public Observable<BillAndPusherChannel> joinCheck(Integer locationId, String joinCode) {
        return mWebStoreUtil.call(mPayAtTableService.joinCheck(locationId, joinCode));
    }

    /**
     * The server replies with the whole bill and its channel rather than only the new split type,
     * so the caller gets the updated bill in one response.
     */
    public Observable<BillAndPusherChannel> setSplitType(Integer billId, SplitTypeBody splitTypeBody) {
        return mWebStoreUtil.call(mPayAtTableService.setSplitType(billId, splitTypeBody));
    }

    /**
     * Leaving and refreshing return an empty body, so callers can only learn whether the request
     * succeeded.
     */
    public Observable<EmptyResponseBody> leaveBill(Integer billId) {
        return mWebStoreUtil.call(mPayAtTableService.leaveBill(billId));
    }

    public Observable<EmptyResponseBody> refreshBill(Integer billId) {
        return mWebStoreUtil.call(mPayAtTableService.refreshBill(billId));
    }

    public Observable<Staff> fetchStaff(Integer billId) {
        return mWebStoreUtil.call(mPayAtTableService.fetchStaff(billId));
    }

    public Observable<ProvisionResponse> provisionPayment(PayAtTablePaymentProvisionBody body) {
        // The bill id is read from the body itself and sent next to it, so the body alone decides
        // which bill is provisioned.
        return mWebStoreUtil.call(mPayAtTableService.provisionPayment(body.billId(), body));
    }

    /**
     * Gives the hash of the provisioned payment.
     */
    public Observable<String> provisionPaymentBarclays(PayAtTablePaymentBarclayProvisionBody body) {
        // The map keeps only the hash; every other field of the provisioning response is dropped
        // here.
        return mWebStoreUtil.call(mPayAtTableService.provisionPaymentBarclays(body.billId(), body))
                .map(ProvisionBarclaysResponse::hash);
    }
}
