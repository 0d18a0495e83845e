/*
 * Starts the app the way the launcher does, then checks the home screen, the themed background,
 * carousel timing and a tile tap. The launch tests start the stub servers, build the splash from a
 * launcher intent, poll with idle() until it starts the main activity, then build that activity
 * from the captured intent and poll until the home grid has children. Shown tiles are matched to
 * the application's cache through the HeroImage each tile view carries as its tag. The other tests
 * begin from AccountJobsTest.start().
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageCarouselAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScrollingImageCarousel;
import com.vallera.podifi.android.sdk.model.HeroImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as Android runs it: the manifest's Application syncs with the platform stand-in, the
 * launcher (splash) waits for the configuration and opens the main activity, which shows the home
 * tiles the stand-in served, above the bottom menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartTest {

    /**
     * Advances the main looper's clock by 100 ms, running what falls due, then sleeps 50 ms of
     * real time so work on other threads can post back; 200 polls allow about 10 s of real sleep
     * and 20 s of looper time.
     */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    @Test
    public void launcherOpensTheMainScreenWithTheServedHomeTiles() throws Exception {
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof WhiteLabelApplication);

        Intent next = null;
        // The loop stops at the first started activity, or fails the assert after 200 polls.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the main screen once configured", next);
        assertEquals(WhiteLabelMainActivity.class.getName(), next.getComponent().getClassName());

        // The main activity is built from the intent the splash started, so it gets whatever
        // extras the splash put on it.
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getChildCount() == 0); i++) {
            idle();
            grid = main.findViewById(R.id.fragment_heroimages_grid);
        }
        assertTrue(main.getCurrentFragment() instanceof HeroImagesFragment);

        List<HeroImage> served = ((WhiteLabelApplication) main.getApplication()).getDisplayableCache().getHeroImages();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each tile view is tagged with its HeroImage, which ties the drawn order to the
            // cached order.
            shown.add(((HeroImage) grid.getChildAt(i).getTag()).getHeroImageKey());
        }
        List<String> expected = new ArrayList<>();
        for (HeroImage hero : served) {
            expected.add(hero.getHeroImageKey());
        }
        assertEquals(List.of("hero-coffee", "hero-card", "hero-payattable", "hero-bartab"), expected);
        assertEquals(expected, shown);

        // The container's first child holds one view per menu image, so its child count must equal
        // the cache's menu image count.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.act_main_bottom_menu_container)).getChildAt(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_bottom_menu_container).getVisibility());
        assertEquals(((WhiteLabelApplication) main.getApplication()).getDisplayableCache().getMenuImages().size(),
                menu.getChildCount());
    }

    @Test
    public void theThemedBackgroundIsDrawnOverTheBackgroundColour() throws Exception {
        WhiteLabelMainActivity main = AccountJobsTest.start();
        LayerDrawable background = (LayerDrawable) main.getWindow().getDecorView().getBackground();
        // The themed drawable is the topmost layer, above the colour; constant states are compared
        // because getDrawable hands out new drawable objects.
        assertEquals(ContextCompat.getDrawable(main, R.drawable.background).getConstantState(),
                background.getDrawable(background.getNumberOfLayers() - 1).getConstantState());
    }

    @Test
    public void aResumedCarouselAdvancesOncePerInterval() throws Exception {
        WhiteLabelMainActivity main = AccountJobsTest.start();
        ViewPager pager = new ViewPager(main);
        ScrollingImageCarousel carousel = new ScrollingImageCarousel(pager, new CirclePageIndicator(main),
                new ImageCarouselAdapter(main, null, main.getWhiteLabelApplication().getDisplayableCache().getHeroImages(),
                        100, 100, null, null, null), 5000);
        // Resuming scrolls to the second tile at once, then one tile per interval.
        carousel.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Resume moves 0 to 1 at once; after one 5000 ms interval the pager is at 2, with no
        // second step yet.
        assertEquals(2, pager.getCurrentItem());
        // Stopping ends the timer so nothing keeps posting after the test.
        carousel.stop();
    }

    @Test
    public void tappingAnOfferTileOpensTheOffer() throws Exception {
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getChildCount() == 0); i++) {
            idle();
            grid = main.findViewById(R.id.fragment_heroimages_grid);
        }
        // The first tile is the free coffee offer.
        grid.getChildAt(0).performClick();
        // Polls up to 100 times for the offer screen before the assert below decides.
        for (int i = 0; i < 100 && !(main.getCurrentFragment() instanceof com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment); i++) {
            idle();
        }
        assertTrue(main.getCurrentFragment() instanceof com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment);
    }
}
