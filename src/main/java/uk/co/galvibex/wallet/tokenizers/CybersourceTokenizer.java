/*
 * Meets the GatewayTokenizer contract by threading the body through a chain. The key set is
 * fetched once; then each enabled environment, live before sandbox, tokenises the card and
 * replaces the body with one that carries its token. Any error from the key fetch or a token call
 * ends the chain with that error, so no half-tokenised body is emitted.
 */
package uk.co.galvibex.wallet.tokenizers;

import com.google.gson.JsonElement;

import rx.Observable;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.managers.GatewayTokenizer;
import uk.co.galvibex.wallet.models.body.AddCreditCardBody;
import uk.co.galvibex.wallet.models.body.UpgradeCreditCardBody;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderStatusResponse;

/**
 * Cybersource tokenisation: for each environment the provider status switches on (live
 * "cybersource", sandbox "testcybersource") the card is tokenised with that environment's key, and
 * the token is put in the body's matching field. With both off the body passes through unchanged.
 */
public class CybersourceTokenizer implements GatewayTokenizer {

    private final WalletWebStore mWalletWebStore;
    private final CybersourceHandler mCybersourceHandler;

    public CybersourceTokenizer(WalletWebStore walletWebStore) {
        mWalletWebStore = walletWebStore;
        // The handler is built over the same web store that supplies the keys.
        mCybersourceHandler = new CybersourceHandler(walletWebStore);
    }

    @Override
    public Observable<Object> addCardEncryptionKeyToBody(CheckPaymentProviderResponse paymentProviderStatus,
                                                         CreditCardTokenizationModel creditCardData,
                                                         Object body) {
        // status() must not be null; a response without a status throws here, before any network
        // call.
        CheckPaymentProviderStatusResponse status = paymentProviderStatus.status();
        final boolean live = Boolean.TRUE.equals(status.cybersource());
        final boolean sandbox = Boolean.TRUE.equals(status.testcybersource());
        // With both environments off, no key request is made and the caller's body is emitted as
        // it is.
        if (!live && !sandbox) {
            return Observable.just(body);
        }
        // Keys are fetched only when at least one environment is on, and the same keys object
        // serves both steps.
        return mWalletWebStore.getCybersourceKeys().flatMap(keys -> {
            Observable<Object> result = Observable.just(body);
            if (live) {
                // Live runs first. With both environments on, the sandbox step receives the body
                // that already holds the live token, so the emitted body carries both tokens.
                result = result.flatMap(b -> mCybersourceHandler.getToken(false, creditCardData, keys)
                        .map(token -> withToken(b, tokenOf(token), false)));
            }
            if (sandbox) {
                result = result.flatMap(b -> mCybersourceHandler.getToken(true, creditCardData, keys)
                        .map(token -> withToken(b, tokenOf(token), true)));
            }
            return result;
        });
    }

    /**
     * Expects a JSON object with a string "token" field. If the field is missing, get returns null
     * and getAsString then throws NullPointerException.
     */
    private static String tokenOf(JsonElement response) {
        return response.getAsJsonObject().get("token").getAsString();
    }

    /**
     * Any body that is not an AddCreditCardBody is cast to UpgradeCreditCardBody, so a body of a
     * third type throws ClassCastException. For example, sandbox true on an add body calls
     * withCybersourceStagingToken.
     */
    static Object withToken(Object body, String token, boolean sandbox) {
        if (body instanceof AddCreditCardBody) {
            AddCreditCardBody addBody = (AddCreditCardBody) body;
            return sandbox ? addBody.withCybersourceStagingToken(token) : addBody.withCybersourceToken(token);
        }
        UpgradeCreditCardBody upgradeBody = (UpgradeCreditCardBody) body;
        return sandbox ? upgradeBody.withCybersourceStagingToken(token) : upgradeBody.withCybersourceToken(token);
    }
}
