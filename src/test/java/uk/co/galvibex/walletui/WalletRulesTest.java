/*
 * Tests wallet rules that need no server: how WalletDataFormatter reshapes card number and expiry
 * text as it changes, which type code CybersourceCardTypes gives a number, and when
 * CybersourceTokenizer fetches keys and tokens for the live and sandbox environments. The
 * tokenizer runs on FakeWebStore, which answers fixed keys and a token built from the URL it was
 * sent, so the assertions can tell which environment was used.
 */
package uk.co.galvibex.walletui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import uk.co.galvibex.wallet.datastores.WalletWebStore;
import uk.co.galvibex.wallet.models.body.AddCreditCardBody;
import uk.co.galvibex.wallet.models.local.AddCardBody;
import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import uk.co.galvibex.wallet.models.response.CheckPaymentProviderResponse;
import uk.co.galvibex.wallet.models.response.CybersourceKeysResponse;
import uk.co.galvibex.wallet.tokenizers.CybersourceCardTypes;
import uk.co.galvibex.wallet.tokenizers.CybersourceTokenizer;
import uk.co.galvibex.walletui.addcard.WalletDataFormatter;

/** Card number and expiry formatting, card type detection and the payment provider status branch. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /**
     * Built once with CoreTypeAdapterFactory for the app's package prefix and shared by
     * FakeWebStore and status(), so every model here is read through the same adapters.
     */
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder()
            .registerTypeAdapterFactory(uk.co.galvibex.core.core.api.models.CoreTypeAdapterFactory.forPackages("uk.co.galvibex.")).create();

    @Test
    public void cardNumberAndExpiryAreFormattedAsTyped() {
        // The arguments are the new text, the text before the change and the separator: a fourth
        // digit gains a trailing space, deleting back across the space also drops the digit before
        // it ("4111" after "4111 " gives "411"), and a typed non-digit is cut off.
        assertEquals("4111 ", WalletDataFormatter.formatCardNumber("4111", "411", " "));
        assertEquals("4111 1", WalletDataFormatter.formatCardNumber("4111 1", "4111 ", " "));
        assertEquals("411", WalletDataFormatter.formatCardNumber("4111", "4111 ", " "));
        assertEquals("4111 ", WalletDataFormatter.formatCardNumber("4111 x", "4111 ", " "));
        // Expiry works alike: a second digit gains "/", a third digit goes after it ("123" gives
        // "12/3"), and text equal to the previous text comes back as it is.
        assertEquals("12/", WalletDataFormatter.formatExpiryData("12", "1", "/"));
        assertEquals("12/3", WalletDataFormatter.formatExpiryData("123", "12", "/"));
        assertEquals("1", WalletDataFormatter.formatExpiryData("1", "1", "/"));
    }

    @Test
    public void cardTypeComesFromTheNumber() {
        // The code follows the leading digits, 4, 5 and 37 here; a number with no known prefix
        // gives null.
        assertEquals("001", CybersourceCardTypes.getCardTypeFromCardNumber("4111111111111111"));
        assertEquals("002", CybersourceCardTypes.getCardTypeFromCardNumber("5555555555554444"));
        assertEquals("003", CybersourceCardTypes.getCardTypeFromCardNumber("378282246310005"));
        assertNull(CybersourceCardTypes.getCardTypeFromCardNumber("9999999999999999"));
    }

    /** A web store that answers keys and tokens without a server, counting the key requests. */
    static final class FakeWebStore extends WalletWebStore {
        final AtomicInteger keyRequests = new AtomicInteger();

        /**
         * Both parent arguments are null, so the class relies on its two overrides alone for the
         * calls the test makes.
         */
        FakeWebStore() {
            super(null, null);
        }

        @Override
        public Observable<CybersourceKeysResponse> getCybersourceKeys() {
            // Counted so the test can prove no key is fetched while both environments are off.
            keyRequests.incrementAndGet();
            com.google.gson.Gson gson = GSON;
            JsonObject key = new JsonObject();
            key.addProperty("keyId", "k");
            JsonObject keys = new JsonObject();
            keys.add("key", key);
            // The URIs are plain words and visaToken appends "-token" to the URL it gets, so a
            // token of "staging-token" shows the staging URI was used.
            keys.addProperty("tokenisationUri", "live");
            keys.add("keyStaging", key);
            keys.addProperty("tokenisationUriStaging", "staging");
            return Observable.just(CybersourceKeysResponse.typeAdapter(gson).fromJsonTree(keys));
        }

        @Override
        public Observable<com.google.gson.JsonElement> visaToken(String url, uk.co.galvibex.wallet.models.body.CybersourceTokenizeCardBody body) {
            JsonObject token = new JsonObject();
            token.addProperty("token", url + "-token");
            return Observable.just(token);
        }
    }

    /**
     * Builds a provider-status response with the live flag under "cybersource" and the sandbox
     * flag under "testcybersource".
     */
    private static CheckPaymentProviderResponse status(boolean live, boolean sandbox) {
        return CheckPaymentProviderResponse.typeAdapter(GSON).fromJsonTree(
                com.google.gson.JsonParser.parseString("{\"status\":{\"cybersource\":" + live + ",\"testcybersource\":" + sandbox + "}}"));
    }

    @Test
    public void onlyTheEnvironmentsSwitchedOnTokeniseTheCard() {
        FakeWebStore webStore = new FakeWebStore();
        CybersourceTokenizer tokenizer = new CybersourceTokenizer(webStore);
        uk.co.galvibex.core.user.models.User user = GSON.fromJson("{\"profile\":{\"name\":\"A\"}}", uk.co.galvibex.core.user.models.User.class);
        // AddCardBody.create takes an Activity, so a bare one is built with Robolectric.
        CreditCardTokenizationModel card = CreditCardTokenizationModel.create(user,
                AddCardBody.create("4111111111111111", "12", "30", "Visa", true,
                        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get()));
        AddCreditCardBody body = AddCreditCardBody.create(card);

        // With both environments off, the tokenizer must hand back the very same body instance,
        // without asking for keys.
        assertSame(body, tokenizer.addCardEncryptionKeyToBody(status(false, false), card, body).toBlocking().first());
        assertEquals(0, webStore.keyRequests.get());
        // Sandbox only: the body gets the staging token and the live token stays null.
        AddCreditCardBody sandbox = (AddCreditCardBody) tokenizer.addCardEncryptionKeyToBody(status(false, true), card, body).toBlocking().first();
        assertEquals("staging-token", sandbox.cybersourceStagingToken());
        assertNull(sandbox.cybersourceToken());
    }
}
