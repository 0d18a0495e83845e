package com.vallera.podifi.android.client.whitelabel.lib;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallera.podifi.android.client.whitelabel.lib.scanner.BarcodeScannerActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseResourceDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogCardFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PointsLoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.logIn;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and loyalty jobs from the launcher against the platform stand-in: a stamp card saved and its
 * reward collected, a points card, the wallet and its refresh, the membership card and a scanned code.
 * The stand-in keeps its state for the whole run, so counts are taken relative to what was there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalletLoyaltyJobsTest {

    private static LoyaltyScheme schemeInWallet(WhiteLabelMainActivity main, String key) {
        for (PodifiResourceDisplayable item : main.getWhiteLabelApplication().getDisplayableCache().getMyStuff()) {
            if (item.isLoyaltyScheme() && key.equals(item.getKey())) return item.getObject(LoyaltyScheme.class);
        }
        return null;
    }

    /** The view with an id in the detail's sections, scrolling the list to each section in turn. */
    private static View section(BaseResourceDetailFragment<?> detail, int id, Class<?> type) {
        RecyclerView list = (RecyclerView) detail.getRecyclerView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View found = holder == null ? null : holder.itemView.findViewById(id);
            if (type.isInstance(found)) return found;
        }
        return null;
    }

    @Test
    public void stampCardIsSavedAndItsRewardCollected() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/LOYALTY/ls-coffee-card"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoyaltyDetailFragment));
        LoyaltyDetailFragment card = (LoyaltyDetailFragment) main.getCurrentFragment();

        int events = PlatformServer.start().hits("POST /fortifi/loyaltyevent");
        card.getSaveContainer().performClick();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card") != null));

        // Six coffees at the till; the wallet refresh brings the stamps.
        PlatformServer.start().earn("alice@mail.example", "ls-coffee-card", 6);
        main.getWhiteLabelApplication().executeSyncWallet();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card").getLoyaltyPoints().getPointsTotal() == 6));
        GridView[] stamps = new GridView[1];
        assertTrue(waitFor(() -> (stamps[0] = (GridView) section(card, R.id.loyalty_stamp_template_simple_grid, GridView.class)) != null
                && stamps[0].getChildCount() == 5));
        // The fifth stamp is the reward; collecting it asks first.
        Dialog before = ShadowDialog.getLatestDialog();
        stamps[0].getChildAt(4).findViewById(R.id.loyalty_stamp_template_simple_item_iv).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card").getLoyaltyPoints().getPointsTotal() == 1));
        assertTrue(waitFor(() -> PlatformServer.start().hits("POST /fortifi/loyaltyevent") == events + 1));
    }

    private static void logInAs(WhiteLabelMainActivity main, String email, String password) throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoginFragment));
        ((EditText) main.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) main.findViewById(R.id.fragment_login_password)).setText(password);
        main.findViewById(R.id.fragment_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }

    @Test
    public void pointsCardIsSavedAndShowsThePointsEarned() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "ada@mail.example", "ada-pass");
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/POINT/ls-points"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof PointsLoyaltyDetailFragment));
        PointsLoyaltyDetailFragment card = (PointsLoyaltyDetailFragment) main.getCurrentFragment();

        card.getButton1().performClick();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-points") != null));
        PlatformServer.start().earn("ada@mail.example", "ls-points", 120);
        main.getWhiteLabelApplication().executeSyncWallet();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-points").getLoyaltyPoints().getPointsTotal() == 120));

        // Opened again, the card is the wallet's, with the points earned.
        main.getNavigator().showHome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/POINT/ls-points"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof PointsLoyaltyDetailFragment));
        BaseResourceDetailFragment<?> saved = (BaseResourceDetailFragment<?>) main.getCurrentFragment();
        TextView[] total = new TextView[1];
        assertTrue(waitFor(() -> (total[0] = (TextView) section(saved, R.id.total, TextView.class)) != null
                && "120".contentEquals(total[0].getText())));
    }

    @Test
    public void walletIsEmptyLoggedOutAndLeadsToTheWelcomeScreen() throws Exception {
        WhiteLabelMainActivity main = start();
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/WALLET"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof EmptyWalletFragment));
        main.findViewById(R.id.empty_wallet_navigate_to_welcome_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
    }

    @Test
    public void walletPullToRefreshBringsAnOfferDeliveredMeanwhile() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/WALLET"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyStuffFragment));
        RecyclerView list = main.findViewById(R.id.fragment_base_paging_list_listview);
        SwipeRefreshLayout pull = main.getCurrentFragment().requireView().findViewById(R.id.f_swipe_container);
        // Opening the wallet syncs it first.
        int[] held = new int[1];
        assertTrue(waitFor(() -> list.getAdapter() != null && !pull.isRefreshing() && (held[0] = list.getAdapter().getItemCount()) >= 2));

        PlatformServer.start().deliver("alice@mail.example", "off-harbour");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == held[0] + 1));
    }

    @Test
    public void membershipCardShowsMyNumberAndName() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        main.findViewById(R.id.myaccount_membership_card).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(MembershipCardActivity.class.getName(), shown.getComponent().getClassName());

        RuntimeEnvironment.setQualifiers("+land");
        MembershipCardActivity card = Robolectric.buildActivity(MembershipCardActivity.class, shown).setup().get();
        assertEquals("M-100", ((TextView) card.findViewById(R.id.barcode_text)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.blurb_name)).getText().toString().endsWith("Alice Archer"));
        assertNotNull(((ImageView) card.findViewById(R.id.barcode)).getDrawable());
    }

    @Test
    public void scannedVoucherIsRedeemedIntoTheWallet() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int held = main.getWhiteLabelApplication().getDisplayableCache().getMyStuff().size();
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/BARCODE"));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BarcodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.act_barcode_scanner_code)).setText("VOUCHER-42");
        scanner.findViewById(R.id.act_barcode_scanner_done).performClick();
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The stand-in redeems the voucher as a coffee offer in the wallet, then the app asks to open it.
        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getDisplayableCache().getMyStuff().size() == held + 1));
        assertTrue(waitFor(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.act_main_lower_dialog_container) instanceof DialogCardFragment));
        main.getSupportFragmentManager().findFragmentById(R.id.act_main_lower_dialog_container).requireView()
                .findViewById(R.id.notification_card_lower_single_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
    }
}
