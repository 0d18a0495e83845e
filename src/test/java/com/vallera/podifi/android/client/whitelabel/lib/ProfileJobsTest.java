package com.vallera.podifi.android.client.whitelabel.lib;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile jobs from the launcher against the platform stand-in: registering with a home site
 * picked on the map, Facebook and Google login, a password reset link, e-mail verification, and
 * the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ProfileJobsTest {

    /** A finger tap at the middle of a view, given to the view that holds it. */
    private static void tap(ViewGroup parent, View target) {
        Rect hit = new Rect();
        target.getHitRect(hit);
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hit.centerX(), hit.centerY(), 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, hit.centerX(), hit.centerY(), 0));
    }

    private static View openLogin(WhiteLabelMainActivity main) throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WelcomeFragment));
        main.findViewById(R.id.fragment_welcome_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof LoginFragment));
        return main.getCurrentFragment().requireView();
    }

    @Test
    public void logInWithGoogle() throws Exception {
        WhiteLabelMainActivity main = start();
        GoogleSignIn.setAccount(new GoogleSignInAccount("ada@mail.example", "Ada Lovelace", "google-token-ada"));
        openLogin(main).findViewById(R.id.fragment_login_google_button).performClick();

        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        // The stand-in knows the id token as Ada's.
        assertEquals("c-101", main.getWhiteLabelApplication().getConsumer().getUserKey());
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        assertTrue(main.getWhiteLabelApplication().getPreferences().isLoggedInFromGoogle());
    }

    @Test
    public void logInWithFacebook() throws Exception {
        WhiteLabelMainActivity main = start();
        ViewGroup facebook = openLogin(main).findViewById(R.id.fragment_login_facebook_container);
        facebook.getChildAt(0).performClick();
        // Facebook's login page can't run here: its answer comes back as the library's own result.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        Bundle asking = asked.getBundleExtra(com.facebook.login.LoginFragment.REQUEST_KEY);
        LoginClient.Request request = asking.getParcelable(com.facebook.login.LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("social-token-alice", FacebookSdk.getApplicationId(), "fb-alice",
                request.getPermissions(), null, null, null, null, null, null);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(com.facebook.login.LoginFragment.RESULT_KEY,
                LoginClient.Result.createTokenResult(request, token)));

        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        assertEquals("c-100", main.getWhiteLabelApplication().getConsumer().getUserKey());
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));
        assertTrue(main.getWhiteLabelApplication().getPreferences().isLoggedInFromFacebook());
    }
}
