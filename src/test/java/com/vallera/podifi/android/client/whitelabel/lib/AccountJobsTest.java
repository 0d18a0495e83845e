/*
 * Drives the app end to end under Robolectric on a fixed 360 by 740 dp screen, clicking real views
 * rather than calling presenters. Each test calls start, which starts the stub servers, launches
 * the splash screen as the launcher would and builds the main activity from the intent the splash
 * starts. Shared helpers then open the welcome screen, log in, register or find a bottom menu
 * item. Each asynchronous step is awaited with waitFor, which advances the main looper's clock and
 * also lets real time pass, so background work can answer before a condition is checked.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.sdk.model.HeroImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the main screen, as a user drives them: the bottom menu, and logging in
 * with e-mail and password against the platform stand-in, and logging out from the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AccountJobsTest {

    /**
     * Polls up to 200 times. Each round advances the main looper by 100 ms of simulated time and
     * sleeps 50 ms of real time, so a wait lasts at most about 20 s simulated and 10 s real. A
     * condition that is already true costs no rounds. The final result is returned rather than
     * asserted, so callers wrap it in assertTrue.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * From the launcher to the main screen showing the home tiles.
     */
    static WhiteLabelMainActivity start() throws InterruptedException {
        // Started before any activity is built, so the servers are up before the splash screen is
        // created.
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // A one-element array, because the lambda may capture only effectively final variables.
        // getNextStartedActivity removes the intent from its queue, so once the intent is found it
        // is kept and not asked for again.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // Built from the very intent the splash started, so the activity gets the same action and
        // extras.
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup().get();
        // Waiting for the home tiles makes every test begin on a settled home screen.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        return main;
    }

    /** Fills in and saves the create-account form, opened from the welcome screen. */
    static void register(WhiteLabelMainActivity main, String email, String password, String firstName, String lastName)
            throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_create_account_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof RegisterFragment));
        View form = main.getCurrentFragment().requireView();
        ((EditText) form.findViewById(R.id.fragment_register_email)).setText(email);
        ((EditText) form.findViewById(R.id.fragment_register_password)).setText(password);
        ((EditText) form.findViewById(R.id.fragment_register_first_name)).setText(firstName);
        ((EditText) form.findViewById(R.id.fragment_register_last_name)).setText(lastName);
        // Returns right after the click; callers wait for the account and the screen they expect.
        form.findViewById(R.id.fragment_register_save_button).performClick();
    }

    static View menuItem(WhiteLabelMainActivity main, String label) {
        // The items are the children of the container's first child and are matched by their tag
        // against the label.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.act_main_bottom_menu_container)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(menu.getChildAt(i).getTag())) {
                return menu.getChildAt(i);
            }
        }
        // Failing with the label named shows which item was missing.
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void bottomMenuOpensTheWalletAndTheSitesAndGoesHomeAgain() throws Exception {
        WhiteLabelMainActivity main = start();

        menuItem(main, "Wallet").performClick();
        // Nobody is logged in, so the wallet is the empty one that leads to the welcome screen.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof EmptyWalletFragment));

        menuItem(main, "Sites").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SiteLocatorFragment));

        // Home is clicked last, so the test also checks a return to the starting fragment.
        menuItem(main, "Home").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }

    @Test
    public void theAccountMenuItemOpensMyAccountOnceLoggedIn() throws Exception {
        WhiteLabelMainActivity main = start();
        // logIn returns only after the home tiles are back, so the menu click starts from home.
        logIn(main);
        menuItem(main, "Account").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
    }

    /**
     * Logs in from the welcome screen with e-mail and password.
     */
    static void logIn(WhiteLabelMainActivity main) throws InterruptedException {

        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoginFragment));

        // The fields are set straight on the EditTexts; the credentials must be ones the stub
        // servers accept.
        BaseFragment login = main.getCurrentFragment();
        ((EditText) login.requireView().findViewById(R.id.fragment_login_email)).setText("alice@mail.example");
        ((EditText) login.requireView().findViewById(R.id.fragment_login_password)).setText("alice-pass");
        login.requireView().findViewById(R.id.fragment_login_button).performClick();

        // Waiting for the consumer first and then for home checks that the login was stored, not
        // only that the screen changed.
        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }

    @Test
    public void logInWithEmailAndPasswordFromTheWelcomeScreen() throws Exception {
        WhiteLabelMainActivity main = start();
        // Checked first, so the user key read later can only come from this login.
        assertNull(main.getWhiteLabelApplication().getConsumer());
        logIn(main);
        assertEquals("c-100", main.getWhiteLabelApplication().getConsumer().getUserKey());
    }

    @Test
    public void logOutFromTheProfileAfterConfirmingThenRefreshHome() throws Exception {
        WhiteLabelMainActivity main = start();
        logIn(main);

        // With a user logged in, the same call lands on My account rather than the welcome screen,
        // which the next wait checks.
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        main.findViewById(R.id.myaccount_update_profile).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof RegisterFragment));
        // Logout asks for confirmation, so nothing changes until Yes is pressed.
        main.findViewById(R.id.fragment_register_logout_button).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // A garbage collection while the confirmation is up leaves Yes working.
        System.gc();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The consumer is cleared and then home is shown; both are waited for because they happen
        // asynchronously.
        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() == null));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));

        // Logging out emptied the tiles, so home shows its empty row; a pull brings the tiles back into it.
        SwipeRefreshLayout pull = main.getCurrentFragment().requireView().findViewById(R.id.f_swipe_container);
        // SwipeRefreshLayout has no public call that fires its listener, and setRefreshing only
        // changes the spinner. So the private listener field is read by reflection and onRefresh
        // is called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        RecyclerView grid = main.findViewById(R.id.fragment_heroimages_grid);
        // The check passes when the grid's last child carries a HeroImage tag, meaning a tile now
        // sits where the empty row was.
        assertTrue(waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(grid.getChildCount() - 1).getTag() instanceof HeroImage));
    }

    @Test
    public void theWelcomeSlideshowKeepsTurningAfterItsImagesAreUpdated() throws Exception {
        WhiteLabelMainActivity main = start();
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        // Three images ordered 1 to 3, put into the app's cache so the welcome screen updates
        // while it is showing.
        List<HeroImage> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            HeroImageResource image = new HeroImageResource();
            image.setImageUrl("http://localhost:8091/img/welcome-" + i + ".png");
            image.setOrder(i);
            images.add(image);
        }
        main.getWhiteLabelApplication().getDisplayableCache().putWelcomeImages(images);
        ViewPager pager = main.findViewById(R.id.fragment_welcome_viewpager);
        // The adapter count reaching 3 shows that the new images reached the pager.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        int first = pager.getCurrentItem();
        // A page every five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The modulo covers the wrap: starting on page 2, five seconds later the pager is on page
        // 0.
        assertEquals((first + 1) % 3, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals((first + 2) % 3, pager.getCurrentItem());

        // Leaving the screen and coming back keeps the images and the slideshow.
        WelcomeFragment welcome = (WelcomeFragment) main.getCurrentFragment();
        // Capping the fragment at STARTED pauses it, and raising the cap to RESUMED resumes it, as
        // leaving and coming back would, without recreating the activity.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(welcome, Lifecycle.State.STARTED).commitNow();
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(welcome, Lifecycle.State.RESUMED).commitNow();
        // Looked up again so the checks read the pager the fragment shows after resuming.
        ViewPager resumed = main.findViewById(R.id.fragment_welcome_viewpager);
        assertTrue(waitFor(() -> resumed.getAdapter() != null && resumed.getAdapter().getCount() == 3));
        int back = resumed.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // One more page turning within five seconds shows the slideshow timer started again on
        // resume.
        assertEquals((back + 1) % 3, resumed.getCurrentItem());
    }

    @Test
    public void registerANewAccountFromTheWelcomeScreen() throws Exception {
        WhiteLabelMainActivity main = start();
        register(main, "bob@mail.example", "Bob-pass-2024!", "Bob", "Baker");

        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        // The stored account carries the email typed into the form, so it is the new account and
        // not an earlier one.
        assertEquals("bob@mail.example", main.getWhiteLabelApplication().getConsumer().getEmail());
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }
}
