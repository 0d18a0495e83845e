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

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SetPasswordFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences;
import com.vallera.podifi.android.sdk.model.HeroImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.platform.PlatformServer;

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

    private static void logInAs(WhiteLabelMainActivity main, String email, String password) throws InterruptedException {
        View login = openLogin(main);
        ((EditText) login.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.fragment_login_password)).setText(password);
        login.findViewById(R.id.fragment_login_button).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment
                && main.getWhiteLabelApplication().getConsumer() != null));
    }

    private static boolean toasted(int text) {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(text));
    }

    @Test
    public void setANewPasswordFromTheResetLink() throws Exception {
        WhiteLabelMainActivity main = start();
        openLogin(main).findViewById(R.id.fragment_login_forgot_password).performClick();
        ((EditText) main.findViewById(R.id.fragment_forgot_password_email)).setText("finn@mail.example");
        main.findViewById(R.id.fragment_forgot_password_submit_button).performClick();
        assertTrue(waitFor(() -> PlatformServer.start().codeSentTo("finn@mail.example") != null));

        // The e-mail's link opens the app.
        main.handleDeepLinkForward(Uri.parse("http://podifi.example/app/RESET_PASSWORD/"
                + PlatformServer.start().codeSentTo("finn@mail.example")));
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof SetPasswordFragment));
        ((EditText) main.findViewById(R.id.password)).setText("Finn-new-pass-7");
        main.findViewById(R.id.done).performClick();

        // The stand-in took the token and the new password: the app logs in with it.
        assertTrue(waitFor(() -> main.getWhiteLabelApplication().getConsumer() != null));
        assertEquals("c-103", main.getWhiteLabelApplication().getConsumer().getUserKey());
        assertTrue(toasted(R.string.EE_FORGOTTEN_PASSWORD_UPDATED_SUCCESS_MESSAGE));
    }

    @Test
    public void verifyTheEmailAddressFromATileAndTheLink() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "eve@mail.example", "eve-pass");
        RecyclerView grid = main.findViewById(R.id.fragment_heroimages_grid);
        View card = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("hero-card".equals(((HeroImage) grid.getChildAt(i).getTag()).getHeroImageKey())) card = grid.getChildAt(i);
        }
        card.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> PlatformServer.start().codeSentTo("eve@mail.example") != null));
        assertTrue(waitFor(() -> toasted(R.string.EE_MESSAGE_SENT)));

        main.handleDeepLinkForward(Uri.parse("http://podifi.example/app/VERIFICATION/"
                + PlatformServer.start().codeSentTo("eve@mail.example")));
        assertTrue(waitFor(() -> toasted(R.string.EE_VERIFY_EMAIL_CONFIRMED_MESSAGE)));
        assertTrue(main.getWhiteLabelApplication().getConsumer().getEmailVerified());
    }

    private static MyAccountFragment openMyAccount(WhiteLabelMainActivity main) throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        return (MyAccountFragment) main.getCurrentFragment();
    }

    @Test
    public void editTheProfileFromMyAccount() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "eve@mail.example", "eve-pass");
        openMyAccount(main).requireView().findViewById(R.id.myaccount_update_profile).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof RegisterFragment));
        EditText lastName = main.findViewById(R.id.fragment_register_last_name);
        assertEquals("Evans", lastName.getText().toString());
        lastName.setText("Everett");
        main.findViewById(R.id.fragment_register_save_button).performClick();

        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof MyAccountFragment));
        assertEquals("Everett", main.getWhiteLabelApplication().getConsumer().getLastName());
    }

    @Test
    public void myAccountSwitchesKeepTheChoices() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "eve@mail.example", "eve-pass");
        View page = openMyAccount(main).requireView();
        Preferences preferences = main.getWhiteLabelApplication().getPreferences();
        boolean push = preferences.isPushEnabled();
        boolean promotions = preferences.getBeaconNotifictionsEnabled();
        boolean brightness = preferences.getScreenBrightnessAdjustmentAllowed();
        page.findViewById(R.id.myaccount_profile_push_notifications_toggle).performClick();
        page.findViewById(R.id.myaccount_profile_local_promotions_toggle).performClick();
        page.findViewById(R.id.myaccount_profile_screen_brightness_toggle).performClick();

        assertEquals(!push, preferences.isPushEnabled());
        assertEquals(!push, UAirship.shared().getPushManager().isPushEnabled());
        assertEquals(!promotions, preferences.getBeaconNotifictionsEnabled());
        assertEquals(!brightness, preferences.getScreenBrightnessAdjustmentAllowed());
    }

    @Test
    public void myAccountOpensTheTermsAndThePrivacyPolicy() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "eve@mail.example", "eve-pass");
        openMyAccount(main).requireView().findViewById(R.id.myaccount_tandcs).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WebViewFragment));
        WebView terms = findWebView(main.getCurrentFragment().requireView());
        assertTrue(waitFor(() -> "file:///android_asset/terms_and_conditions.html".equals(shadowOf(terms).getLastLoadedUrl())));

        openMyAccount(main).requireView().findViewById(R.id.myaccount_privacy).performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof WebViewFragment));
        WebView privacy = findWebView(main.getCurrentFragment().requireView());
        assertTrue(waitFor(() -> "file:///android_asset/privacy.html".equals(shadowOf(privacy).getLastLoadedUrl())));
        // The pages the app falls back to are in its assets.
        main.getAssets().open("terms_and_conditions.html").close();
        main.getAssets().open("privacy.html").close();
    }

    @Test
    public void chooseTheFavouriteSiteAfterLoggingIn() throws Exception {
        WhiteLabelMainActivity main = start();
        logInAs(main, "hal@mail.example", "hal-pass");
        // Hal has no favourite site yet, so the app asks for one.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CHOOSE_FAVORITE_SITE") != null));
        View dialog = ((DialogListFragment) main.getSupportFragmentManager().findFragmentByTag("CHOOSE_FAVORITE_SITE")).requireView();
        RecyclerView sites = dialog.findViewById(R.id.dialog_list);
        assertTrue(waitFor(() -> sites.getChildCount() == 2));
        for (int i = 0; i < sites.getChildCount(); i++) {
            TextView name = sites.getChildAt(i).findViewById(R.id.search_item_venue_name);
            if ("Harbour View".equals(name.getText().toString())) sites.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.dialog_primary_action).performClick();

        assertTrue(waitFor(() -> "site-harbour".equals(main.getWhiteLabelApplication().getConsumer().getAttributes().get("site"))));
        assertTrue(waitFor(() -> toasted(R.string.EE_EDIT_ACCOUNT_PROFILE_UPDATED)));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
