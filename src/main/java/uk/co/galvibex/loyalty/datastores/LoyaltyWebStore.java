/*
 * Wraps the loyalty service calls in WebStoreUtil.call and reduces the bill response to a
 * yes-or-no answer.
 */
package uk.co.galvibex.loyalty.datastores;

import rx.Observable;
import rx.Single;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.loyalty.api.LoyaltyService;
import uk.co.galvibex.loyalty.models.LoyaltyCardNumberToBillBody;
import uk.co.galvibex.loyalty.models.response.LoyaltyResponse;

/**
 * Runs the loyalty calls through WebStoreUtil.
 */
public class LoyaltyWebStore {

    private static final String STATUS_SUCCESS = "success";

    private final WebStoreUtil mWebStoreUtil;
    private final LoyaltyService mLoyaltyService;

    public LoyaltyWebStore(WebStoreUtil webStoreUtil, LoyaltyService loyaltyService) {
        mWebStoreUtil = webStoreUtil;
        mLoyaltyService = loyaltyService;
    }

    public Single<LoyaltyResponse> getLoyalty() {
        // Converted to an Observable for WebStoreUtil.call and back; toSingle fails unless that
        // stream emits exactly one item.
        return mWebStoreUtil.call(mLoyaltyService.getLoyalty().toObservable()).toSingle();
    }

    /**
     * Emits whether the server accepted the loyalty card number for the bill.
     */
    public Observable<Boolean> addLoyaltyCardNumberToBill(Integer billId, LoyaltyCardNumberToBillBody body) {
        // Case is ignored, so "Success" counts as accepted; a null or any other status gives
        // false.
        return mWebStoreUtil.call(mLoyaltyService.addLoyaltyCardNumberToBill(billId, body).toObservable())
                .map(response -> STATUS_SUCCESS.equalsIgnoreCase(response.status()));
    }
}
