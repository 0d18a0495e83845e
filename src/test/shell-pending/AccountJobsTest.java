package com.vallera.podifi.android.client.whitelabel.lib;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the main screen, as a user drives them: the bottom menu, and logging in
 * with e-mail and password against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AccountJobsTest {

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * From the launcher to the main screen showing the home tiles.
     */
    private static WhiteLabelMainActivity start() throws InterruptedException {
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup().get();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        return main;
    }

    private static View menuItem(WhiteLabelMainActivity main, String label) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.act_main_bottom_menu_container)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(menu.getChildAt(i).getTag())) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void bottomMenuOpensTheWalletAndGoesHomeAgain() throws Exception {
        WhiteLabelMainActivity main = start();

        menuItem(main, "Wallet").performClick();
        // Nobody is logged in, so the wallet is the empty one that leads to the welcome screen.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof EmptyWalletFragment));

        menuItem(main, "Home").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }

    @Test
    public void logInWithEmailAndPasswordFromTheWelcomeScreen() throws Exception {
        WhiteLabelMainActivity main = start();
        assertNull(main.getWhiteLabelApplication().getConsumer());

        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoginFragment));

        BaseFragment login = main.getCurrentFragment();
        ((EditText) login.requireView().findViewById(R.id.fragment_login_email)).setText("alice@mail.example");
        ((EditText) login.requireView().findViewById(R.id.fragment_login_password)).setText("alice-pass");
        login.requireView().findViewById(R.id.fragment_login_button).performClick();

        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        assertEquals("c-100", main.getWhiteLabelApplication().getConsumer().getUserKey());
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
    }
}
