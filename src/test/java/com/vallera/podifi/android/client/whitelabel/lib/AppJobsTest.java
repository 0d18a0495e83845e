/*
 * Robolectric tests that drive the app from its main screen and check both what the screens show
 * and the requests the PlatformServer records: saving and deleting a wallet offer, redeeming a
 * promotion code, requesting a password reset, deleting an invite, and recreating the main screen
 * while a dialog is up. All five tests begin with start() from AccountJobsTest, and three of them
 * log in on the way. Every asynchronous result is polled with waitFor and the outcome passed to
 * assertTrue, so a condition that never holds fails the test. The static helpers inWallet,
 * savedCoffee, myInvites and row are shared with BrowseOfferJobsTest, which supplies keys and
 * walletWith in return.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PromotionFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.StubServers;
import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.logIn;
import static com.vallera.podifi.android.client.whitelabel.lib.BrowseOfferJobsTest.keys;
import static com.vallera.podifi.android.client.whitelabel.lib.BrowseOfferJobsTest.walletWith;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More of the app's jobs from the launcher against the platform stand-in: an offer saved to the wallet
 * and deleted, a promotion code, invites, a password reset, a channel switch and browsing by tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppJobsTest {

    /**
     * Scans the application's cached wallet list (getMyStuff) for the first item whose key
     * matches, returning null when none does. Tests wait on both outcomes: non-null once an offer
     * is saved, null once it is deleted. Calling equals on the argument means an item with a null
     * key is simply skipped, but the key passed in must not be null.
     */
    static PodifiResourceDisplayable inWallet(WhiteLabelMainActivity main, String key) {
        for (PodifiResourceDisplayable item : main.getWhiteLabelApplication().getDisplayableCache().getMyStuff()) {
            if (key.equals(item.getKey())) return item;
        }
        return null;
    }

    @Test
    public void offerDetailSavesTheOfferToTheWalletAndDeletesIt() throws Exception {
        WhiteLabelMainActivity main = start();
        savedCoffee(main);
        // The stand-in issues the offer with a transaction id of its own.
        String tx = inWallet(main, "off-coffee").getTransactionId();
        // Passing tx as the message puts the actual id in the failure report when it lacks the
        // prefix.
        assertTrue(tx, tx != null && tx.startsWith("tx-"));
        // At least one save request must have reached the server; more than one is also accepted.
        assertTrue(PlatformServer.start().hits("POST /search/wallet/vallera-demo/offer/off-coffee") > 0);

        // With directOptinButton on, a saved offer's wallet card button deletes it.
        MyStuffFragment wallet = walletWith(main, "off-coffee");
        RecyclerView rows = wallet.requireView().findViewById(R.id.fragment_base_paging_list_listview);
        // The row index is the key's position in the adapter's ordered key list, and row() scrolls
        // there so its view holder is bound before card_resource_fab is looked up.
        View delete = row(rows, keys(wallet.adapter.getDisplayables()).indexOf("off-coffee")).findViewById(R.id.card_resource_fab);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete request is addressed by the transaction id, not the offer key, which is why
        // tx is read before the click; exactly one such request must arrive.
        assertTrue(waitFor(() -> PlatformServer.start().hits("DELETE /search/wallet/vallera-demo/offer/" + tx) == 1));
        // Both the application cache and the open wallet's adapter must drop the offer before the
        // test passes.
        assertTrue(waitFor(() -> inWallet(main, "off-coffee") == null && !keys(wallet.adapter.getDisplayables()).contains("off-coffee")));
    }

    @Test
    public void promotionCodeGrantsTheOfferItStandsFor() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        // The wallet size before redeeming is the baseline, so the final check asks for exactly
        // one more item regardless of what was already held.
        int held = main.getWhiteLabelApplication().getDisplayableCache().getMyStuff().size();
        // Opens the promotion screen through the navigator directly instead of through a menu
        // item.
        main.getNavigator().onScreenResourceForwardingToPromotion("Promo", DisplayAttributes.newInstance());
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof PromotionFragment));

        View page = main.getCurrentFragment().requireView();
        ((EditText) page.findViewById(R.id.fragment_promo_code_editor)).setText("WELCOME10");
        page.findViewById(R.id.fragment_promo_code_submit_button).performClick();

        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast must carry the themed success string, so any other message (such as an error)
        // fails the comparison.
        assertEquals(main.getCurrentFragment().getThemeString(R.string.EE_PROMOTION_CODE_SUCCESS),
                ShadowToast.getTextOfLatestToast());
        // The wallet is synced explicitly before the count is polled.
        main.getWhiteLabelApplication().executeSyncWallet();
        // The stand-in put the code's burger offer in the wallet.
        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getDisplayableCache().getMyStuff().size() == held + 1));
    }

    @Test
    public void forgotPasswordRequestsAResetForTheTypedAddress() throws Exception {
        WhiteLabelMainActivity main = start();
        // While logged out, showWelcome(false) lands on WelcomeFragment; myInvites makes the same
        // call after logging in and expects MyAccountFragment instead.
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoginFragment));

        main.findViewById(R.id.fragment_login_forgot_password).performClick();
        ((EditText) main.findViewById(R.id.fragment_forgot_password_email)).setText("ada@mail.example");
        main.findViewById(R.id.fragment_forgot_password_submit_button).performClick();

        // codeSentTo returns what the server recorded for that address, so a non-null value shows
        // the reset request carried the typed email.
        assertTrue(waitFor(() -> PlatformServer.start().codeSentTo("ada@mail.example") != null));
        // Only the presence of a toast is checked, not its text.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    /** The coffee tile opens the offer, saved to the wallet (or already there). */
    static OfferDetailFragment savedCoffee(WhiteLabelMainActivity main) throws InterruptedException {
        logIn(main);
        RecyclerView grid = main.findViewById(R.id.fragment_heroimages_grid);
        assertTrue(waitFor(() -> grid.getChildCount() > 0));
        // The first hero tile is taken to be the coffee offer; the final wait for key "off-coffee"
        // fails otherwise.
        grid.getChildAt(0).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
        OfferDetailFragment offer = (OfferDetailFragment) main.getCurrentFragment();
        // Tapping save and then waiting for the cache covers both a fresh save and an offer
        // already in the wallet, because the wait only asks for presence.
        offer.getSaveContainer().performClick();
        assertTrue(waitFor(() -> inWallet(main, "off-coffee") != null));
        return offer;
    }

    /** Logged in, my account's invites: the list of them. */
    static RecyclerView myInvites(WhiteLabelMainActivity main) throws InterruptedException {
        logIn(main);
        // Logged in, the same showWelcome(false) call leads to the account screen rather than the
        // welcome screen.
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        main.findViewById(R.id.myaccount_invites).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof InviteFragment));
        return main.findViewById(R.id.invite_list);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * list is scrolled first and then polled until the holder exists. An index of -1 from indexOf
     * (key missing) would never bind and fails the wait.
     */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anInviteIsDeletedAfterConfirming() throws Exception {
        WhiteLabelMainActivity main = start();
        // Header, count, alice's invites (the stand-in's seeded one for Bob first) and the "create" slot.
        RecyclerView list = myInvites(main);
        // Position 2 is the first invite, after the header at 0 and the count at 1, so at least
        // four rows must exist before it is read.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 4));
        // The row count before deleting is kept so the end check can ask for exactly one fewer.
        int rows = list.getAdapter().getItemCount();

        assertEquals("Bob", ((TextView) row(list, 2).findViewById(R.id.invite_name)).getText().toString());
        row(list, 2).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is addressed by the seeded invite's id and must be sent exactly once.
        assertTrue(waitFor(() -> PlatformServer.start().hits("DELETE /search/vallera-demo/invite/inv-seed-1") == 1));
        // Its row goes; the "create" slot stays.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows - 1));
    }

    @Test
    public void aDialogShownOnTheMainScreenLetsTheScreenBeRecreated() throws Exception {
        WhiteLabelMainActivity main = start();
        // The test then looks the dialog up by the fragment tag "dialog", which is how it knows
        // showDialog has taken effect.
        main.getNavigator().showDialog(new AlertDialog.Builder(main).setMessage("Turn the phone").create());
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        // As on turning the phone: the screen and its fragments are recreated from their saved state.
        main.recreate();
        // Idling runs the work queued by recreate(); with no assertion after it, the test passes
        // as long as recreation and restoring the fragments throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
