package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseResourceDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.logIn;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet and loyalty jobs from the launcher against the platform stand-in: a stamp card saved and its
 * reward collected, a points card, the wallet and its refresh, the membership card and a scanned code.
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

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of a type in the detail's sections, scrolling the list to each section in turn. */
    private static View section(BaseResourceDetailFragment<?> detail, Class<?> type) {
        RecyclerView list = (RecyclerView) detail.getRecyclerView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View found = holder == null ? null : find(holder.itemView, type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void stampCardIsSavedAndItsRewardCollected() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        WhiteLabelMainActivity main = start();
        logIn(main);
        main.handleDeepLinkForward(Uri.parse("https://app.example/app/LOYALTY/ls-coffee-card"));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoyaltyDetailFragment));
        LoyaltyDetailFragment card = (LoyaltyDetailFragment) main.getCurrentFragment();

        card.getSaveContainer().performClick();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card") != null));

        // Six coffees at the till; the wallet refresh brings the stamps.
        PlatformServer.start().earn("alice@mail.example", "ls-coffee-card", 6);
        main.getWhiteLabelApplication().executeSyncWallet();
        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card").getLoyaltyPoints().getPointsTotal() == 6));
        GridView[] stamps = new GridView[1];
        assertTrue(waitFor(() -> (stamps[0] = (GridView) section(card, GridView.class)) != null && stamps[0].getChildCount() == 5));
        // The fifth stamp is the reward; collecting it asks first.
        Dialog before = ShadowDialog.getLatestDialog();
        stamps[0].getChildAt(4).findViewById(R.id.loyalty_stamp_template_simple_item_iv).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> schemeInWallet(main, "ls-coffee-card").getLoyaltyPoints().getPointsTotal() == 1));
        assertTrue(waitFor(() -> PlatformServer.start().hits("POST /fortifi/loyaltyevent") == 1));
    }
}
