/*
 * Exercises the wallet screens against AccountRig's local server, signed in before each test:
 * listing saved cards, adding a card on the bank's hosted page, returning from a payment callback,
 * adding a tokenised card and upgrading a saved one. Robolectric's WebView shadow loads no pages,
 * so the bank flow posts the card form over HTTP itself and then hands the callback URL to the
 * activity's WebViewClient by hand.
 */
package uk.co.galvibex.walletui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.galvibex.flypayaccountui.AccountRig.BASE_URL;
import static uk.co.galvibex.flypayaccountui.AccountRig.server;
import static uk.co.galvibex.flypayaccountui.AccountRig.type;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitFor;
import static uk.co.galvibex.flypayaccountui.AccountRig.waitForStarted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.flypayaccountui.AccountRig;
import uk.co.galvibex.walletui.addcard.mvp.activities.WalletAddCardActivity;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;
import uk.co.galvibex.walletui.wallet.mvp.activities.WalletActivity;

/** Wallet screen, adding a card (tokenised, or on the bank's page) and upgrading a card's security. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        AccountRig.start();
        // Later assertions read the server's record of user 1, so they take this sign-in to land
        // on that user.
        AccountRig.signIn("alice@example.com", "1234");
    }

    private static String rowText(ListView list, int position) {
        // A row's text is the adapter item's toString, so these assertions depend on how the item
        // class formats itself.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    @Test
    public void walletListsTheUsersSavedCards() {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.wallet_cards_list);
        // The cards arrive after the activity is set up, so the test waits for both before reading
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Visa **** 1111", rowText(list, 0));
        assertEquals("Mastercard **** 4444", rowText(list, 1));
    }

    @Test
    public void cardAddedOnTheBanksPageJoinsTheWallet() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.wallet_add_card_btn).performClick();
        // The click starts the bank page activity; its "webview_url" extra carries the transaction
        // reference as the "ref" query parameter.
        Intent page = waitForStarted(wallet);
        String url = page.getStringExtra("webview_url");
        String reference = Uri.parse(url).getQueryParameter("ref");
        // The server accepts the form only for a reference it has started, so this post must
        // follow the add click; "11%2F31" decodes to the "11/31" expiry the server requires.
        submitBankForm(reference, "cardNumber=4000056655665556&expiry=11%2F31");

        WebViewBarclaysActivity web = Robolectric.buildActivity(WebViewBarclaysActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // Giving the callback URL to the WebViewClient plays the redirect that the bank page's
        // answer leads to.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                BASE_URL + "/v2/payment/barclays/tokenisation/callback?ref=" + reference);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Feeds the bank activity's result back to the wallet as the answer to the intent it
        // started, after which the wallet is expected to list a third card.
        shadowOf(wallet).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());

        ListView list = wallet.findViewById(R.id.wallet_cards_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // AccountRoutes names a card added on the bank page "Card" and keeps the last four digits
        // of the submitted number, 5556.
        assertEquals("Card **** 5556", rowText(list, 2));
    }

    @Test
    public void paymentCallbackThroughTheRequestOverrideReadsItsMd() {
        WebViewBarclaysActivity web = Robolectric.buildActivity(WebViewBarclaysActivity.class,
                WebViewBarclaysActivity.getIntent(BASE_URL + "/barclays/hpp")).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // "ok-1" starts with neither "cancel" nor "fail", so AccountRoutes reports the payment as
        // success and the activity must finish with RESULT_OK.
        Uri callback = Uri.parse(BASE_URL + "/v2/payment/barclays/callback?MD=ok-1");
        // Uses the WebResourceRequest overload rather than the String one, so the override that
        // reads the URL from a request is covered.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return callback; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });

        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    /**
     * Posts the card form straight to the submit path, as the hosted page's form would, and
     * requires a 200 answer.
     */
    private static void submitBankForm(String reference, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "/barclays/hpp/submit?ref=" + reference).openConnection();
        connection.setRequestMethod("POST");
        // getOutputStream throws ProtocolException unless output was enabled first.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void addedCardIsTokenisedAndSavedToTheWallet() {
        WalletAddCardActivity activity = Robolectric.buildActivity(WalletAddCardActivity.class,
                WalletAddCardActivity.getIntent(1, false)).setup().get();
        type(activity.findViewById(android.R.id.content), R.id.card_number, "4000056655665556");
        type(activity.findViewById(android.R.id.content), R.id.expiry_date, "11/31");
        activity.findViewById(R.id.add_card_btn).performClick();

        // Waits for the activity to finish before reading its result intent, which carries the id
        // of the card the server saved.
        waitFor(activity::isFinishing);
        int cardId = shadowOf(activity).getResultIntent().getIntExtra("CardId", -1);
        // Index 2 is the card after the user's two saved ones; its server id must match the
        // returned "CardId".
        com.google.gson.JsonObject card = server().user(1).getAsJsonArray("wallet").get(2).getAsJsonObject();
        assertEquals(card.get("cardId").getAsInt(), cardId);
        assertEquals("5556", card.get("last4Digits").getAsString());
        // AccountRoutes saves a card only when checkToken finds a token it issued whose masked
        // number matches the first six and last four digits sent.
        assertTrue(card.get("tokenised").getAsBoolean());
    }

    @Test
    public void upgradingACardTokenisesItAgain() {
        WalletUpgradeCardActivity activity = Robolectric.buildActivity(WalletUpgradeCardActivity.class,
                WalletUpgradeCardActivity.getIntent(12, "Secure my card")).setup().get();
        type(activity.findViewById(android.R.id.content), R.id.upgrade_card_number, "5555555555554444");
        type(activity.findViewById(android.R.id.content), R.id.upgrade_card_expiry, "06/29");
        activity.findViewById(R.id.upgrade_card_btn).performClick();

        waitFor(activity::isFinishing);
        // The helper must accept the upgrade activity's own request code together with its result
        // code and intent.
        assertTrue(WalletActivityHelper.onUpgradeCardActivityResult(WalletUpgradeCardActivity.getRequestCode(),
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
        // In AccountRoutes an upgrade sets tokenised only after checkToken finds an issued token
        // ending in the card's last four digits.
        assertTrue(server().user(1).getAsJsonArray("wallet").get(1).getAsJsonObject().get("tokenised").getAsBoolean());
    }
}
