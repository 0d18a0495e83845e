/*
 * Thin layer between the wallet manager code and WalletService: each method builds the Retrofit
 * call and passes its Observable through mWebStoreUtil.call, so every wallet request gets the same
 * handling. It keeps no state beyond its two collaborators. Each method returns the same result
 * type as the service method it wraps.
 */
package uk.co.galvibex.wallet.datastores;

import com.google.gson.JsonElement;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.api.responses.WalletResponse;
import uk.co.galvibex.wallet.api.WalletService;
import uk.co.galvibex.wallet.models.body.AddCardBarclayFinishBody;
import uk.co.galvibex.wallet.models.body.AddCreditCardBody;
import uk.co.galvibex.wallet.models.body.CybersourceTokenizeCardBody;
import uk.co.galvibex.wallet.models.body.DeleteCreditCardBody;
import uk.co.galvibex.wallet.models.body.EditCreditCardBody;
import uk.co.galvibex.wallet.models.body.UpgradeCreditCardBody;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysFinishResponse;
import uk.co.galvibex.wallet.models.response.AddCardBarclaysStartResponse;
import uk.co.galvibex.wallet.models.response.BarclaysPaymentCallbackResponse;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;
import uk.co.galvibex.wallet.models.response.CybersourceKeysResponse;

/**
 * Runs the wallet calls through WebStoreUtil (io scheduler, API error parsing and recovery).
 */
public class WalletWebStore {

    /**
     * Supplied by WalletInjector from the auth component.
     */
    private final WebStoreUtil mWebStoreUtil;
    private final WalletService mWalletService;

    public WalletWebStore(WebStoreUtil webStoreUtil, WalletService walletService) {
        mWebStoreUtil = webStoreUtil;
        mWalletService = walletService;
    }

    public Observable<CheckPaymentProviderResponse> checkPaymentProviderStatus() {
        // Each wrapper builds the service Observable when it is called; Retrofit sends the request
        // only when the result is subscribed.
        return mWebStoreUtil.call(mWalletService.checkPaymentProviderStatus());
    }

    public Observable<CybersourceKeysResponse> getCybersourceKeys() {
        // The keys response is where the caller finds the tokenisation url later passed to
        // visaToken.
        return mWebStoreUtil.call(mWalletService.getCybersourceKeys());
    }

    public Observable<JsonElement> visaToken(String url, CybersourceTokenizeCardBody body) {
        // url is passed unchanged to the @Url parameter, so the caller decides where the
        // tokenisation request goes.
        return mWebStoreUtil.call(mWalletService.visaToken(url, body));
    }

    public Observable<WalletResponse> addCreditCard(AddCreditCardBody body) {
        return mWebStoreUtil.call(mWalletService.addCreditCard(body));
    }

    public Observable<WalletResponse> editCreditCard(EditCreditCardBody body) {
        return mWebStoreUtil.call(mWalletService.editCreditCard(body));
    }

    public Observable<WalletResponse> deleteCreditCard(DeleteCreditCardBody body) {
        // Goes through the @HTTP DELETE that carries a body, so the card details in body reach the
        // server.
        return mWebStoreUtil.call(mWalletService.deleteCreditCard(body));
    }

    public Observable<WalletResponse> upgradeCreditCard(UpgradeCreditCardBody body) {
        return mWebStoreUtil.call(mWalletService.upgradeCreditCard(body));
    }

    public Observable<AddCardBarclaysStartResponse> addCreditCardBarclays() {
        // The one call here that sends neither body nor parameters.
        return mWebStoreUtil.call(mWalletService.addCreditCardBarclays());
    }

    public Observable<AddCardBarclaysFinishResponse> finishCreditCardBarclays(AddCardBarclayFinishBody body) {
        return mWebStoreUtil.call(mWalletService.finishCreditCardBarclays(body));
    }

    public Observable<BarclaysPaymentCallbackResponse> barclaysPaymentCallback(String md) {
        // md passes straight through as the MD query value.
        return mWebStoreUtil.call(mWalletService.barclaysPaymentCallback(md));
    }
}
