package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.maps.MapsStandIn;
import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.menuItem;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static com.vallera.podifi.android.client.whitelabel.lib.AppJobsTest.myInvites;
import static com.vallera.podifi.android.client.whitelabel.lib.AppJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sites on the map, invites, web content and the channel switch, from the launcher against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SitesWebJobsTest {

    /** A link to the app's deep-link host naming a screen and its resource. */
    private static void openLink(WhiteLabelMainActivity main, String screen, String resource) {
        main.handleDeepLinkForward(Uri.parse("https://podifi.example/app/" + screen + "/" + Uri.encode(resource)));
    }

    /** Whether the web view page opens and loads the address. */
    private static boolean webViewLoads(WhiteLabelMainActivity main, String url) throws InterruptedException {
        // Confirms the WebViewFragment first, because the lookups below assume that fragment's
        // layout and would fail on any other screen.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WebViewFragment));
        ViewGroup swipe = main.getCurrentFragment().requireView().findViewById(R.id.f_swipe_container);
        // The web view is found by position as the swipe container's last child, not by id.
        WebView page = (WebView) swipe.getChildAt(swipe.getChildCount() - 1);
        // Robolectric's shadow records the last address handed to the web view, so this proves the
        // page was requested, not that any content rendered.
        return waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void searchingSitesByNameOnTheMapListsTheStandInsMatch() throws Exception {
        WhiteLabelMainActivity main = start();
        menuItem(main, "Sites").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SiteLocatorFragment));

        // The search bar's left icon opens the search panel, which lists the sites.
        View searchBar = main.findViewById(R.id.search_view);
        searchBar.findViewById(R.id.left_action).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.fragment_search_results_recyclerview) != null));
        RecyclerView results = main.findViewById(R.id.fragment_search_results_recyclerview);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 2));
        ((EditText) searchBar.findViewById(R.id.search_bar_text)).setText("harb");
        // "harb" keeps only "Harbour View", so the filter matches the site name regardless of
        // case.
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 1));
        assertEquals("Harbour View", ((TextView) row(results, 0).findViewById(R.id.search_item_venue_name)).getText().toString());
    }

    @Test
    public void tappingASiteOnTheMapSlidesUpItsDetail() throws Exception {
        MapsStandIn.install();
        try {
            WhiteLabelMainActivity main = start();
            menuItem(main, "Sites").performClick();
            assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SiteLocatorFragment));
            SiteLocatorFragment locator = (SiteLocatorFragment) main.getCurrentFragment();
            // The stand-in's sites are markers on the map; a finger on one reaches the app's marker listener.
            assertTrue(waitFor(() -> MapsStandIn.markers().containsAll(List.of("King Street", "Harbour View"))));
            MapsStandIn.tap("King Street");
            // The detail is hosted in the locator's child fragment manager, inside the slide-up
            // panel container, not in the activity's own back stack.
            assertTrue(waitFor(() -> locator.getChildFragmentManager().findFragmentById(R.id.fragment_sitelocator_slideuppanel) instanceof SiteDetailFragment));
            SiteDetailFragment detail = (SiteDetailFragment) locator.getChildFragmentManager().findFragmentById(R.id.fragment_sitelocator_slideuppanel);
            assertTrue(waitFor(() -> detail.getView() != null));
            assertEquals(View.VISIBLE, locator.requireView().findViewById(R.id.fragment_sitelocator_slideuppanel).getVisibility());
            assertEquals("King Street", detail.getActionBarTitle());
        } finally {
            MapsStandIn.uninstall();
        }
    }

    @Test
    public void aLocationLinkOpensThatSitesDetail() throws Exception {
        WhiteLabelMainActivity main = start();
        // The "location" screen takes a site id as its resource; the detail is then shown as the
        // activity's current fragment rather than inside the map's panel.
        openLink(main, "location", "site-king-st");
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SiteDetailFragment));
        SiteDetailFragment detail = (SiteDetailFragment) main.getCurrentFragment();
        assertEquals("King Street", detail.getActionBarTitle());
        assertEquals("1 King Street, London, WC2E 8JD",
                ((TextView) detail.requireView().findViewById(R.id.card_resource_tv_subtitle)).getText().toString());
    }

    @Test
    public void aWebLinkOpensItsPageInTheWebView() throws Exception {
        WhiteLabelMainActivity main = start();
        openLink(main, "web", "http://localhost:8091/sites/king-st");
        assertTrue(webViewLoads(main, "http://localhost:8091/sites/king-st"));
    }

    @Test
    public void backOnAFullScreenPageWithNoHistoryLeavesIt() throws Exception {
        WhiteLabelMainActivity main = start();
        openLink(main, "web", "http://localhost:8091/sites/king-st");
        assertTrue(webViewLoads(main, "http://localhost:8091/sites/king-st"));
        // The page was opened straight from a link and has no history, so back leaves the web view
        // and returns to the home tiles.
        main.onBackPressed();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }

    @Test
    public void switchingChannelFromTheWelcomeScreenBringsTheOtherChannelsContent() throws Exception {
        WhiteLabelMainActivity main = start();
        // With no consumer signed in this shows the WelcomeFragment; the invite tests below make
        // the same call after registering and get the MyAccountFragment instead.
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        TextView toggle = main.findViewById(R.id.appswitch_button);
        // The button is labelled with the channel it switches to: "Vallera Harbour" before the
        // tap, "Vallera Demo" after it.
        assertEquals("Vallera Harbour", toggle.getText().toString());
        toggle.performClick();

        // The other channel's configuration offers the way back, and its own tiles come with it.
        assertTrue(waitFor(() -> "Vallera Demo".equals(((TextView) main.findViewById(R.id.appswitch_button)).getText().toString())));
        List<HeroImage> tiles = main.getWhiteLabelApplication().getDisplayableCache().getHeroImages();
        assertEquals("hero-harbour", tiles.get(0).getHeroImageKey());
        // The other channel serves exactly one tile, so the cache now holds only "hero-harbour".
        assertEquals(1, tiles.size());
        // Home draws the channel's tile with the text its settings give.
        menuItem(main, "Home").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        RecyclerView grid = main.findViewById(R.id.fragment_heroimages_grid);
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        // Draws the tile into a 360 by 200 bitmap; with no assertion after it, the check is only
        // that drawing with the channel's settings does not throw.
        grid.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aWebMenuItemOpensItsPage() throws Exception {
        WhiteLabelMainActivity main = start();
        // The menu entry is built here rather than served, so this tests onMenuClick's handling of
        // a WEB screen on its own.
        HeroImageResource news = new HeroImageResource();
        news.setHeroImageKey("menu-news");
        news.setScreen(HeroImageScreen.WEB);
        news.setScreenTitle("News");
        news.setResource("http://localhost:8091/news");
        main.getNavigator().onMenuClick(news);
        assertTrue(webViewLoads(main, "http://localhost:8091/news"));
    }

    @Test
    public void aPdfLinkGoesToAViewerAppNotTheWebView() throws Exception {
        WhiteLabelMainActivity main = start();
        openLink(main, "web", "http://localhost:8091/menu.pdf");
        Intent[] view = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps the first
        // non-null one in the array and short-circuits on later polls instead of fetching again.
        assertTrue(waitFor(() -> view[0] != null || (view[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("http://localhost:8091/menu.pdf", view[0].getDataString());
        // The address ends in .pdf, so it goes out as a VIEW intent and the current fragment stays
        // the home tiles.
        assertTrue(main.getCurrentFragment() instanceof HeroImagesFragment);
    }

    @Test
    public void aFacebookLinkGoesToTheFacebookAppWhenItIsInstalled() throws Exception {
        WhiteLabelMainActivity main = start();
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Page");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("https");
        // Registering an activity with a VIEW filter for https gives the package manager something
        // to resolve the link to, the "installed" case.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(facebook, pages);

        openLink(main, "facebook", "https://www.facebook.com/valleradrinks");
        Intent[] view = new Intent[1];
        assertTrue(waitFor(() -> view[0] != null || (view[0] = shadowOf(main).getNextStartedActivity()) != null));
        // The started intent is addressed to that package rather than left for any browser.
        assertEquals("com.facebook.katana", view[0].getPackage());
        assertEquals("https://www.facebook.com/valleradrinks", view[0].getDataString());
    }

    @Test
    public void creatingAnInviteSharesItsToken() throws Exception {
        WhiteLabelMainActivity main = start();
        RecyclerView list = myInvites(main);
        // Header, count, the invites other tests left and the "create" slot last.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        // The create slot is the last row, whatever the number of invites before it.
        Intent chooser = createInvite(main, row(list, list.getAdapter().getItemCount() - 1), "Carol");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The token the stand-in gave the new invite goes out in the share text.
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("Join me with my invite code inv-[0-9]+"));

        // Leaves alice's invites as the stand-in seeded them, for the other tests.
        InviteResource invite = new InviteResource();
        // The token is the text after the last space.
        invite.setInviteToken(text.substring(text.lastIndexOf(' ') + 1));
        main.getWhiteLabelApplication().getSdk().deleteInvite(message -> { }, invite);
        assertTrue(waitFor(() -> PlatformServer.start().hits("DELETE /search/vallera-demo/invite/" + invite.getInviteToken()) == 1));
    }

    @Test
    public void aNewConsumerWithoutInvitesCreatesOne() throws Exception {
        WhiteLabelMainActivity main = start();
        AccountJobsTest.register(main, "dora@mail.example", "Dora-pass-2024!", "Dora", "Dunn");
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment && main.getWhiteLabelApplication().getConsumer() != null));

        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        main.findViewById(R.id.myaccount_invites).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof InviteFragment));
        RecyclerView list = main.findViewById(R.id.invite_list);
        // Header, count and the "create" slot after the count row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Row index 2 is the create slot, right after header (0) and count (1).
        createInvite(main, row(list, 2), "Gus");
    }

    @Test
    public void theCreateSlotStaysUntilTheLastAllowedInvite() throws Exception {
        WhiteLabelMainActivity main = start();
        AccountJobsTest.register(main, "edna@mail.example", "Edna-pass-2024!", "Edna", "Eads");
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment && main.getWhiteLabelApplication().getConsumer() != null));
        // Two of the brand's three invites made: a third may still be made.
        AtomicInteger made = new AtomicInteger();
        // AtomicInteger gives the callbacks a counter they can change from inside a lambda and
        // that the polling thread reads safely.
        main.getWhiteLabelApplication().getSdk().createInvite(message -> made.incrementAndGet(), "Hal");
        main.getWhiteLabelApplication().getSdk().createInvite(message -> made.incrementAndGet(), "Ida");
        assertTrue(waitFor(() -> made.get() == 2));

        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        main.findViewById(R.id.myaccount_invites).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof InviteFragment));
        RecyclerView list = main.findViewById(R.id.invite_list);
        // Header, count, the two invites and the "create" slot.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
    }

    /** Taps the "create" slot and names the invite; returns the share chooser the app starts. */
    private static Intent createInvite(WhiteLabelMainActivity main, View createSlot, String name) throws InterruptedException {
        createSlot.performClick();
        // Tapping the slot opens a dialog for naming the invite; waiting for it avoids reading a
        // dialog from an earlier step.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) alert.findViewById(R.id.editor)).setText(name);
        // The positive button submits the name; the app then creates the invite and starts a
        // chooser.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] chooser = new Intent[1];
        // Same one-element caching as the other intent waits, so the first started activity is not
        // lost to a second call.
        assertTrue(waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        return chooser[0];
    }
}
