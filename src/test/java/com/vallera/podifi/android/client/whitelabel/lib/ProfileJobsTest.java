/*
 * Drives the real main activity through the profile flows under Robolectric, with PlatformServer
 * answering the app's requests. Each test starts the app with AccountJobsTest.start and moves on
 * by clicking real views. It then polls with waitFor, because screen changes and server answers
 * arrive asynchronously. The main field is shared by every helper, so helpers only work after
 * start or logInAs has set it. Results are read from the application's Consumer and Preferences,
 * the toasts shown, and PlatformServer's record of codes it has sent.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.urbanairship.UAirship;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MyAccountFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegisterFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SetPasswordFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteLocatorFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.maps.MapsStandIn;
import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile jobs from the launcher against the platform stand-in: registering with a home site
 * picked on the map, Google and Facebook login, a password reset link, verifying the e-mail
 * address, and the account page (profile, switches, terms and privacy, favourite site).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ProfileJobsTest {

    /**
     * Set at the start of each test; consumer, shows, toasted, open and the other helpers all
     * dereference it.
     */
    private WhiteLabelMainActivity main;

    /**
     * Null until a login or registration completes, which is why the waits test it for null before
     * reading it.
     */
    private Consumer consumer() {
        return main.getWhiteLabelApplication().getConsumer();
    }

    /**
     * Passes waitFor's boolean straight back, so callers wrap it in assertTrue to fail on a
     * timeout.
     */
    private boolean shows(Class<?> screen) throws InterruptedException {
        return waitFor(() -> screen.isInstance(main.getCurrentFragment()));
    }

    /**
     * The resource id is resolved to its text first, because ShadowToast matches on the toast's
     * string.
     */
    private boolean toasted(int text) throws InterruptedException {
        return waitFor(() -> ShadowToast.showedToast(main.getString(text)));
    }

    /**
     * Returns to the welcome screen first so the given button exists, clicks it and waits for the
     * expected screen. The result is that fragment's root view, used to find the form's fields.
     */
    private View open(int button, Class<?> screen) throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(shows(WelcomeFragment.class));
        main.findViewById(button).performClick();
        assertTrue(shows(screen));
        return main.getCurrentFragment().requireView();
    }

    private View loginScreen() throws InterruptedException {
        return open(R.id.fragment_welcome_login_button, LoginFragment.class);
    }

    /**
     * Replaces main with a freshly started activity, so any view found through the earlier one is
     * stale afterwards.
     */
    private void logInAs(String email, String password) throws InterruptedException {
        main = start();
        View login = loginScreen();
        ((EditText) login.findViewById(R.id.fragment_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.fragment_login_password)).setText(password);
        login.findViewById(R.id.fragment_login_button).performClick();
        // Both conditions are awaited: later steps read consumer(), and the hero screen alone does
        // not show that the consumer is stored.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment && consumer() != null));
    }

    /**
     * Relies on a logged-in session: here the same showWelcome call is expected to land on
     * MyAccountFragment, not WelcomeFragment.
     */
    private View openMyAccount() throws InterruptedException {
        main.getNavigator().showWelcome(false);
        assertTrue(shows(MyAccountFragment.class));
        return main.getCurrentFragment().requireView();
    }

    @Test
    public void registerWithAHomeSitePickedOnTheMap() throws Exception {
        // Install is paired with uninstall in the finally block, so a failing step does not leave
        // MapsStandIn in place for other tests.
        MapsStandIn.install();
        try {
            main = start();
            View form = open(R.id.fragment_welcome_create_account_button, RegisterFragment.class);
            form.findViewById(R.id.fragment_register_site).performClick();
            assertTrue(shows(SiteLocatorFragment.class));
            ViewGroup locator = (ViewGroup) main.getCurrentFragment().requireView();
            FloatingSearchView search = locator.findViewById(R.id.search_view);
            search.setSearchFocused(true);
            // The results list only appears once search is focused, so it is looked up after this
            // wait.
            assertTrue(waitFor(() -> main.findViewById(R.id.fragment_search_results_recyclerview) != null));
            RecyclerView results = main.findViewById(R.id.fragment_search_results_recyclerview);
            // Two sites come back for the empty query, and "harb" narrows them to one. The child
            // count is awaited as well, so the row is laid out before getChildAt(0) clicks it.
            assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 2));
            search.setSearchText("harb");
            assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1));
            results.getChildAt(0).performClick();
            // A tap on the site's panel picks it.
            View panel = main.findViewById(R.id.fragment_sitelocator_slideuppanel);
            assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE));
            // The panel is tapped with a DOWN and an UP 50 ms apart at the centre of its hit
            // rectangle, sent through the locator's root so the touch takes the same dispatch path
            // as a finger.
            Rect hit = new Rect();
            panel.getHitRect(hit);
            long now = SystemClock.uptimeMillis();
            locator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hit.centerX(), hit.centerY(), 0));
            locator.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, hit.centerX(), hit.centerY(), 0));
            assertTrue(shows(RegisterFragment.class));
        } finally {
            MapsStandIn.uninstall();
        }
        // The form is read again from the current fragment instead of reusing the view found
        // before the map was opened.
        View form = main.getCurrentFragment().requireView();
        // The field shows the picked site's name, while the consumer later stores its key,
        // site-harbour.
        assertEquals("Harbour View", ((TextView) form.findViewById(R.id.fragment_register_site)).getText().toString());
        ((EditText) form.findViewById(R.id.fragment_register_email)).setText("gil@mail.example");
        ((EditText) form.findViewById(R.id.fragment_register_password)).setText("Gil-pass-2024!");
        ((EditText) form.findViewById(R.id.fragment_register_first_name)).setText("Gil");
        ((EditText) form.findViewById(R.id.fragment_register_last_name)).setText("Green");
        // Saving both registers and logs in: the test waits for a consumer, then expects the site
        // attribute and the hero screen.
        form.findViewById(R.id.fragment_register_save_button).performClick();

        assertTrue(waitFor(() -> consumer() != null));
        assertEquals("site-harbour", consumer().getAttributes().get("site"));
        assertTrue(shows(HeroImagesFragment.class));
    }

    @Test
    public void logInWithGoogle() throws Exception {
        main = start();
        // The Google account, including its id token, is set before the button is clicked, so the
        // sign-in completes without any UI.
        GoogleSignIn.setAccount(new GoogleSignInAccount("ada@mail.example", "Ada Lovelace", "google-token-ada"));
        loginScreen().findViewById(R.id.fragment_login_google_button).performClick();

        // The stand-in knows the id token as Ada's.
        assertTrue(waitFor(() -> consumer() != null && main.getCurrentFragment() instanceof HeroImagesFragment));
        assertEquals("c-101", consumer().getUserKey());
        // The login route is kept in Preferences as well as in the session.
        assertTrue(main.getWhiteLabelApplication().getPreferences().isLoggedInFromGoogle());
    }

    @Test
    public void logInWithFacebook() throws Exception {
        main = start();
        ((ViewGroup) loginScreen().findViewById(R.id.fragment_login_facebook_container)).getChildAt(0).performClick();
        // Facebook's login page can't run here: its answer comes back as the library's own result.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginClient.Request request = asked.getBundleExtra(com.facebook.login.LoginFragment.REQUEST_KEY)
                .getParcelable(com.facebook.login.LoginFragment.EXTRA_REQUEST);
        // The token carries the request's own permissions and the SDK's application id, as a token
        // from a completed login would.
        AccessToken token = new AccessToken("social-token-alice", FacebookSdk.getApplicationId(), "fb-alice",
                request.getPermissions(), null, null, null, null, null, null);
        // Handing RESULT_OK to the activity runs the SDK's callback as after a real login; the app
        // then exchanges the token and is expected to become consumer c-100.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(com.facebook.login.LoginFragment.RESULT_KEY,
                LoginClient.Result.createTokenResult(request, token)));

        assertTrue(waitFor(() -> consumer() != null && main.getCurrentFragment() instanceof HeroImagesFragment));
        assertEquals("c-100", consumer().getUserKey());
        assertTrue(main.getWhiteLabelApplication().getPreferences().isLoggedInFromFacebook());
    }

    @Test
    public void setANewPasswordFromTheResetLink() throws Exception {
        main = start();
        // The forgot-password link opens its form in the same activity, so its fields are found
        // through main.
        loginScreen().findViewById(R.id.fragment_login_forgot_password).performClick();
        ((EditText) main.findViewById(R.id.fragment_forgot_password_email)).setText("finn@mail.example");
        main.findViewById(R.id.fragment_forgot_password_submit_button).performClick();
        // codeSentTo is null until the reset mail has gone out, so this wait detects that the
        // request reached PlatformServer.
        assertTrue(waitFor(() -> PlatformServer.start().codeSentTo("finn@mail.example") != null));

        // The e-mail's link opens the app.
        main.handleDeepLinkForward(Uri.parse("http://podifi.example/app/RESET_PASSWORD/" + PlatformServer.start().codeSentTo("finn@mail.example")));
        assertTrue(shows(SetPasswordFragment.class));
        ((EditText) main.findViewById(R.id.password)).setText("Finn-new-pass-7");
        main.findViewById(R.id.done).performClick();

        // The stand-in took the token and the new password: the app logs in with it.
        assertTrue(waitFor(() -> consumer() != null));
        // The reset logs in as the account that owns the address, c-103, and shows the success
        // toast.
        assertEquals("c-103", consumer().getUserKey());
        assertTrue(toasted(R.string.EE_FORGOTTEN_PASSWORD_UPDATED_SUCCESS_MESSAGE));
    }

    @Test
    public void verifyTheEmailAddressFromATileAndTheLink() throws Exception {
        logInAs("eve@mail.example", "eve-pass");
        RecyclerView tiles = main.findViewById(R.id.fragment_heroimages_grid);
        // Tiles are matched by the HeroImage in each view's tag, with key hero-card; only children
        // currently laid out are searched.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("hero-card".equals(((HeroImage) tiles.getChildAt(i).getTag()).getHeroImageKey())) tiles.getChildAt(i).performClick();
        }
        // The tile asks for a verified e-mail address.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button asks for a verification mail; the wait sees its code
        // recorded and then the sent toast.
        assertTrue(waitFor(() -> PlatformServer.start().codeSentTo("eve@mail.example") != null));
        assertTrue(toasted(R.string.EE_MESSAGE_SENT));

        // Opening the VERIFICATION link with that code marks the consumer's e-mail address as
        // verified.
        main.handleDeepLinkForward(Uri.parse("http://podifi.example/app/VERIFICATION/" + PlatformServer.start().codeSentTo("eve@mail.example")));
        assertTrue(toasted(R.string.EE_VERIFY_EMAIL_CONFIRMED_MESSAGE));
        assertTrue(consumer().getEmailVerified());
    }

    @Test
    public void editTheProfileFromMyAccount() throws Exception {
        logInAs("eve@mail.example", "eve-pass");
        // Update profile reopens RegisterFragment filled with the current consumer's details,
        // which the last-name check confirms.
        openMyAccount().findViewById(R.id.myaccount_update_profile).performClick();
        assertTrue(shows(RegisterFragment.class));
        EditText lastName = main.findViewById(R.id.fragment_register_last_name);
        assertEquals("Evans", lastName.getText().toString());
        lastName.setText("Everett");
        // Saving returns to the account page and updates the stored consumer.
        main.findViewById(R.id.fragment_register_save_button).performClick();

        assertTrue(shows(MyAccountFragment.class));
        assertEquals("Everett", consumer().getLastName());
    }

    @Test
    public void myAccountSwitchesKeepTheChoices() throws Exception {
        logInAs("eve@mail.example", "eve-pass");
        View page = openMyAccount();
        Preferences preferences = main.getWhiteLabelApplication().getPreferences();
        // The current values are read first because each switch is clicked once and the opposite
        // value is expected, whatever the starting state.
        boolean push = preferences.isPushEnabled();
        boolean promotions = preferences.getBeaconNotifictionsEnabled();
        boolean brightness = preferences.getScreenBrightnessAdjustmentAllowed();
        page.findViewById(R.id.myaccount_profile_push_notifications_toggle).performClick();
        page.findViewById(R.id.myaccount_profile_local_promotions_toggle).performClick();
        page.findViewById(R.id.myaccount_profile_screen_brightness_toggle).performClick();

        assertEquals(!push, preferences.isPushEnabled());
        // The push switch reaches Urban Airship's push manager as well as Preferences.
        assertEquals(!push, UAirship.shared().getPushManager().isPushEnabled());
        assertEquals(!promotions, preferences.getBeaconNotifictionsEnabled());
        assertEquals(!brightness, preferences.getScreenBrightnessAdjustmentAllowed());
    }

    /** The account page's row opens the page in the app's web view. */
    private boolean opens(int row, String url) throws InterruptedException {
        // Clicks the given account row and waits for the web view screen; the result says whether
        // the given URL was loaded.
        openMyAccount().findViewById(row).performClick();
        assertTrue(shows(WebViewFragment.class));
        // The WebView is searched for among the swipe container's children instead of at a fixed
        // index, and its shadow reports the last URL loaded.
        ViewGroup page = main.getCurrentFragment().requireView().findViewById(R.id.f_swipe_container);
        return waitFor(() -> {
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof WebView && url.equals(shadowOf((WebView) page.getChildAt(i)).getLastLoadedUrl())) return true;
            }
            return false;
        });
    }

    @Test
    public void myAccountOpensTheTermsAndThePrivacyPolicy() throws Exception {
        logInAs("eve@mail.example", "eve-pass");
        // The brand names no pages, so the app's own are shown.
        assertTrue(opens(R.id.myaccount_tandcs, "file:///android_asset/terms_and_conditions.html"));
        assertTrue(opens(R.id.myaccount_privacy, "file:///android_asset/privacy.html"));
        // Opening and closing the asset shows that privacy.html really exists in the app's assets,
        // not only that its URL was requested.
        main.getAssets().open("privacy.html").close();
    }

    @Test
    public void chooseTheFavouriteSiteAfterLoggingIn() throws Exception {
        // Hal has no favourite site yet, so the app asks for one.
        logInAs("hal@mail.example", "hal-pass");
        // The choose-site dialog is found by its fragment tag; the wait covers the delay after
        // login.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CHOOSE_FAVORITE_SITE") != null));
        View dialog = main.getSupportFragmentManager().findFragmentByTag("CHOOSE_FAVORITE_SITE").requireView();
        RecyclerView sites = dialog.findViewById(R.id.dialog_list);
        // Two sites are listed; the row named Harbour View is clicked and the primary action
        // confirms it.
        assertTrue(waitFor(() -> sites.getChildCount() == 2));
        for (int i = 0; i < sites.getChildCount(); i++) {
            TextView name = sites.getChildAt(i).findViewById(R.id.search_item_venue_name);
            if ("Harbour View".equals(name.getText().toString())) sites.getChildAt(i).performClick();
        }
        dialog.findViewById(R.id.dialog_primary_action).performClick();

        // The choice is stored as the consumer's site attribute and confirmed by the
        // profile-updated toast.
        assertTrue(waitFor(() -> "site-harbour".equals(consumer().getAttributes().get("site"))));
        assertTrue(toasted(R.string.EE_EDIT_ACCOUNT_PROFILE_UPDATED));
    }
}
