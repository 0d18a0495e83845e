/*
 * Tests of finding and reading offers: a tag list opened from the "Food" menu item, free-text
 * search, the detail pager that swipes between items and fetches more at the end, a saved voucher
 * code rendered and decoded as a QR code, call and navigate intents from a site's detail, and a
 * blackout notice on an offer's when card. Tests that publish an extra offer to the PlatformServer
 * repeat the call with true in a finally block, which runs even after a failed assertion. keys and
 * walletWith serve AppJobsTest too, while inWallet, row and savedCoffee come from it. Views are
 * located through fragment fields and adapters (adapter, getRecyclerView) and pager pages through
 * the fragment manager.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyStuffFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.sdk.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.logIn;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.menuItem;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static com.vallera.podifi.android.client.whitelabel.lib.AppJobsTest.inWallet;
import static com.vallera.podifi.android.client.whitelabel.lib.AppJobsTest.row;
import static com.vallera.podifi.android.client.whitelabel.lib.AppJobsTest.savedCoffee;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing offers by tag and by free text against the platform stand-in, the swiping detail pager,
 * and the offer detail's barcode, call and navigate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BrowseOfferJobsTest {

    /**
     * Keeps the list's order, so indexOf on the result gives an item's adapter position; for
     * example, "off-burger" second in the list yields 1, the row tapped in the wallet.
     */
    static List<String> keys(List<PodifiResourceDisplayable> items) {
        List<String> keys = new ArrayList<>();
        for (PodifiResourceDisplayable item : items) keys.add(item.getKey());
        return keys;
    }

    /** The wallet, opened from the menu, once it lists the item with this key. */
    static MyStuffFragment walletWith(WhiteLabelMainActivity main, String key) throws InterruptedException {
        menuItem(main, "Wallet").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyStuffFragment));
        MyStuffFragment wallet = (MyStuffFragment) main.getCurrentFragment();
        // The wallet's contents load after the screen appears, so the test waits for the key
        // rather than reading the list once.
        assertTrue(waitFor(() -> keys(wallet.adapter.getDisplayables()).contains(key)));
        return wallet;
    }

    private static List<String> shownKeys(BrowseTabFragment list) {
        return keys(list.adapter.getDisplayables());
    }

    /** The "Food" menu item is a TAG link: the list holds the stand-in's offers tagged tag-food. */
    private static BrowseTabFragment browseFood(WhiteLabelMainActivity main) throws InterruptedException {
        menuItem(main, "Food").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof BrowseTabFragment));
        BrowseTabFragment list = (BrowseTabFragment) main.getCurrentFragment();
        // Exactly two items are required; the pager tests depend on this, since index 1 is then
        // the last item and the end of the list.
        assertTrue(waitFor(() -> list.itemCount() == 2));
        return list;
    }

    @Test
    public void tagLinkListsTheItemsOfThatTag() throws Exception {
        WhiteLabelMainActivity main = start();
        BrowseTabFragment list = browseFood(main);
        List<String> keys = shownKeys(list);
        // The whole key list is the failure message, so an unexpected content is visible in the
        // report.
        assertTrue(keys.toString(), keys.contains("off-burger") && keys.contains("off-harbour"));
    }

    @Test
    public void leavingATagListRightAfterLogoutLeavesTheNextScreenAsItIs() throws Exception {
        WhiteLabelMainActivity main = start();
        // Set by logging out: the next tag list reads the cache again once its search has had time.
        BrowseTabFragment.setForceLoadMoreFlag();
        // The tag list is left for Home straight away, before its delayed reread of the cache has
        // run.
        menuItem(main, "Food").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof BrowseTabFragment));
        menuItem(main, "Home").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        // Two seconds of main-looper time lets the delayed reread fire; the check after it
        // requires that the reread does not replace the home screen now showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.getCurrentFragment() instanceof HeroImagesFragment);
    }

    @Test
    public void freeTextSearchListsOnlyTheMatchingItems() throws Exception {
        WhiteLabelMainActivity main = start();
        main.getNavigator().executeSearch("fish");
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof BrowseTabFragment));
        BrowseTabFragment list = (BrowseTabFragment) main.getCurrentFragment();
        // Waiting for at least one item first keeps an early, still empty list from failing the
        // exact comparison below.
        assertTrue(waitFor(() -> list.itemCount() > 0));
        // List.of compares order and content, so a second match or a wrong item fails.
        assertEquals(List.of("off-harbour"), shownKeys(list));
    }

    @Test
    public void tappingAnItemOpensTheDetailPagerThatSwipesToTheNextItem() throws Exception {
        WhiteLabelMainActivity main = start();
        BrowseTabFragment list = browseFood(main);
        RecyclerView rows = list.requireView().findViewById(R.id.fragment_base_paging_list_listview);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // Both keys are read before the tap, so they describe the list order the pager should
        // follow.
        String first = shownKeys(list).get(0), second = shownKeys(list).get(1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof DetailFragment));
        DetailFragment detail = (DetailFragment) main.getCurrentFragment();
        ViewPager pager = detail.requireView().findViewById(R.id.fragment_detail_pager);
        // page() is null until the pager's adapter has created the fragment for that position,
        // hence the wait.
        assertTrue(waitFor(() -> page(detail, pager.getCurrentItem()) != null));
        assertEquals(first, page(detail, pager.getCurrentItem()).getDisplayable().getKey());

        // Moving the pager programmatically stands for a swipe to the next item.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(waitFor(() -> page(detail, pager.getCurrentItem()) != null));
        assertEquals(second, page(detail, pager.getCurrentItem()).getDisplayable().getKey());
    }

    @Test
    public void swipingToTheEndOfATagsItemsFetchesMoreOfThemFromThePlatform() throws Exception {
        WhiteLabelMainActivity main = start();
        BrowseTabFragment list = browseFood(main);
        // An offer the platform publishes after the app has loaded its lists.
        String soup = "{\"offerKey\": \"off-soup\", \"type\": \"MONETARY\", \"name\": \"Soup of the day\", \"multiple\": false,"
                + " \"location\": \"51.5074,-0.1278\", \"tags\": [{\"tagKey\": \"tag-food\", \"name\": \"Food\"}]}";
        // Published after browseFood has loaded two items, so the list holds two while the server
        // now has three with tag-food.
        PlatformServer.start().publishOffer(soup, false);
        try {
            RecyclerView rows = list.requireView().findViewById(R.id.fragment_base_paging_list_listview);
            assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(waitFor(() -> main.getCurrentFragment() instanceof DetailFragment));
            DetailFragment detail = (DetailFragment) main.getCurrentFragment();
            ViewPager pager = detail.requireView().findViewById(R.id.fragment_detail_pager);
            assertTrue(waitFor(() -> page(detail, pager.getCurrentItem()) != null));

            // At the last of the two items the pager asks the platform for the tag's items and gets the new one.
            pager.setCurrentItem(1);
            // Selecting position 1, the last of the two, must trigger a fetch that grows the pager
            // from 2 pages to 3; position 2 then holds the new offer.
            assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3));
            pager.setCurrentItem(2);
            assertTrue(waitFor(() -> page(detail, 2) != null));
            assertEquals("off-soup", page(detail, 2).getDisplayable().getKey());
        } finally {
            // The same offer published again with true, in finally so it runs even when an
            // assertion above fails.
            PlatformServer.start().publishOffer(soup, true);
        }
    }

    /**
     * Visits each position in turn, scrolling to it and waiting for its holder, and returns the
     * first row that contains a view with the given id, or null if none does. The item count is
     * reread on every pass, so rows added meanwhile are still visited. A position that never binds
     * fails through assertTrue, an AssertionError that callers' catch blocks do not swallow.
     */
    private static View rowWith(RecyclerView list, int id) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (row.findViewById(id) != null) return row;
        }
        return null;
    }

    @Test
    public void aSavedOfferShowsItsVoucherCodeAsABarcode() throws Exception {
        WhiteLabelMainActivity main = start();
        OfferDetailFragment offer = savedCoffee(main);
        // A one-element array lets the lambda hand the found row back out, since a lambda can only
        // capture effectively final locals; waitFor retries the whole scan until the barcode card
        // exists.
        View[] row = new View[1];
        assertTrue(waitFor(() -> { try { return (row[0] = rowWith(offer.getRecyclerView(), R.id.card_barcode_iv)) != null; }
                catch (InterruptedException e) { return false; } }));
        // The voucher code the stand-in issued, as text and as a QR code (the brand's barcode type).
        String code = offer.getDisplayable().getObject(Offer.class).getCode();
        // The code is the one issued when saving, read from the fragment's Offer object; the
        // message shows it on failure.
        assertTrue(code, code != null && code.startsWith("VC-"));
        assertEquals(code, ((TextView) row[0].findViewById(R.id.card_barcode_tv)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) row[0].findViewById(R.id.card_barcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies every pixel of the rendered bitmap, row by row with stride equal to the width,
        // into one ARGB array.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // HybridBinarizer turns the luminance into black and white and QRCodeReader decodes it;
        // decode throws if no QR code is found, so a non-QR image fails here too.
        assertEquals(code, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void theSeededBurgerInTheWalletShowsItsVoucherCode() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);
        MyStuffFragment wallet = walletWith(main, "off-burger");
        // The wallet's list is found by id on the activity, and the row index is the burger's
        // position in the adapter's key list.
        row(main.findViewById(R.id.fragment_base_paging_list_listview), keys(wallet.adapter.getDisplayables()).indexOf("off-burger")).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof DetailFragment));
        DetailFragment detail = (DetailFragment) main.getCurrentFragment();
        // The tapped item's page index is read once and reused for every lookup below.
        int at = ((ViewPager) detail.requireView().findViewById(R.id.fragment_detail_pager)).getCurrentItem();
        assertTrue(waitFor(() -> page(detail, at) != null));
        View[] row = new View[1];
        // Waits for the barcode text view specifically, the view that carries the code.
        assertTrue(waitFor(() -> { try { return (row[0] = rowWith(page(detail, at).getRecyclerView(), R.id.card_barcode_tv)) != null; }
                catch (InterruptedException e) { return false; } }));
        // The offer is available all day, so its code shows, not the notice of the hours it is for.
        assertEquals("BURGER-0001", ((TextView) row[0].findViewById(R.id.card_barcode_tv)).getText().toString());
    }

    @Test
    public void theOfferDetailCallsItsSiteAfterConfirmingAndNavigatesThere() throws Exception {
        WhiteLabelMainActivity main = start();
        // Not logged in here; the first hero tile opens the offer detail, as in savedCoffee.
        RecyclerView grid = main.findViewById(R.id.fragment_heroimages_grid);
        assertTrue(waitFor(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
        OfferDetailFragment offer = (OfferDetailFragment) main.getCurrentFragment();
        // The nearest site of the offer's location, as the stand-in's sites give it.
        View site = rowWith(offer.getRecyclerView(), R.id.site_title_text);
        assertNotNull(site);
        assertEquals("King Street", ((TextView) site.findViewById(R.id.site_title_text)).getText().toString());
        site.performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SiteDetailFragment));
        SiteDetailFragment detail = (SiteDetailFragment) main.getCurrentFragment();

        // Button 2 is identified as the call action by its themed label before it is pressed.
        assertEquals(detail.getThemeString(R.string.EE_ACTION_TITLE_CALL), detail.getButton2().getText().toString());
        detail.getButton2().performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // A garbage collection while the dialog is up (as one may come any time) leaves confirming working.
        System.gc();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] dial = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so once one is found the check
        // short-circuits on dial[0] instead of polling again.
        assertTrue(waitFor(() -> dial[0] != null || (dial[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The dial intent carries the site's number in a tel: URI, spaces included.
        assertEquals("tel:+44 20 7946 0000", dial[0].getDataString());

        // A maps app is installed to take the geo: link.
        ComponentName maps = new ComponentName("maps.example", "maps.example.Maps");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // The activity entry is registered before its intent filter, which is attached to that
        // existing entry.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        detail.getButton1().performClick();
        // Read at once without waiting, so the navigate button must start the activity during the
        // click.
        Intent navigate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The URI gives the coordinates, then a query repeating them with the site's name in
        // parentheses; startsWith allows anything after.
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("geo:51.5074,-0.1278?q=51.5074,-0.1278(King Street)"));
    }

    @Test
    public void anOfferWithBlackoutPeriodsExplainsThemOnItsWhenCard() throws Exception {
        WhiteLabelMainActivity main = start();
        // Monday is lunchtime only; the other days are all day.
        String week = "";
        // Builds six JSON entries that each begin with a comma so they can follow Monday's; for
        // example, Tuesday adds , "tuesday": [{"startTime": "00:00", "endTime": "23:59"}].
        for (String day : new String[]{"tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            week += ", \"" + day + "\": [{\"startTime\": \"00:00\", \"endTime\": \"23:59\"}]";
        }
        String lunch = "{\"offerKey\": \"off-lunch\", \"type\": \"MONETARY\", \"name\": \"Lunch deal\", \"multiple\": false,"
                + " \"location\": \"51.5074,-0.1278\", \"availability\": {\"monday\": [{\"startTime\": \"12:00\", \"endTime\": \"14:00\"}]" + week + "}}";
        PlatformServer.start().publishOffer(lunch, false);
        try {
            // The activity's deep-link handler is called directly rather than through a system
            // intent.
            main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/offer/off-lunch"));
            assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
            OfferDetailFragment offer = (OfferDetailFragment) main.getCurrentFragment();
            View[] when = new View[1];
            // The when card is found by its Monday title view, then its subtitle is compared with
            // the themed blackout message.
            assertTrue(waitFor(() -> { try { return (when[0] = rowWith(offer.getRecyclerView(), R.id.card_when_tv_mon_title)) != null; }
                    catch (InterruptedException e) { return false; } }));
            assertEquals(offer.getThemeString(R.string.EE_BLACKOUT_TIMES_MESSAGE),
                    ((TextView) when[0].findViewById(R.id.card_subtitle)).getText().toString());
        } finally {
            PlatformServer.start().publishOffer(lunch, true);
        }
    }

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<item id>", with
     * the item id equal to the position by default, so this finds a page without holding the
     * adapter. It returns null until that page exists, and the cast assumes every page is an
     * OfferDetailFragment.
     */
    private static OfferDetailFragment page(DetailFragment detail, int position) {
        return (OfferDetailFragment) detail.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_detail_pager + ":" + position);
    }
}
