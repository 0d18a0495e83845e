/*
 * Sets up each account-UI test and gives the tests their shared helpers. start() brings up the
 * stub servers, resets their seeded data and rebuilds the framework with a host that supplies the
 * account module and the route pages. It must run before any other helper, because signIn() and
 * the activities read the injector graph it builds. post() talks to the stub API directly over
 * HTTP, signIn() hands the token it gets to the framework's auth manager, and waitFor() keeps
 * driving the Robolectric main looper while background work completes. State is shared through
 * static singletons such as AccountRoutes.current and the injectors, and start() resets them every
 * time.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StubServers;
import stubs.galvibex.AccountRoutes;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.wallet.di.WalletInjector;
import uk.co.galvibex.walletui.addcard.WalletChooseAddCardMethodActivity;
import uk.co.galvibex.walletui.addcard.mvp.activities.WalletAddCardActivity;
import uk.co.galvibex.walletui.barclays.mvp.activities.WebViewBarclaysActivity;
import uk.co.galvibex.walletui.upgrade.mvp.activities.WalletUpgradeCardActivity;
import uk.co.galvibex.walletui.wallet.mvp.activities.WalletActivity;

/**
 * Test set-up for the account, wallet and loyalty jobs: the stand-in API, the framework as the host
 * app starts it (SSO scheme, base url on this machine), and the waits for answers.
 */
public final class AccountRig {

    /**
     * post() prefixes every path with this base, so direct calls from the tests and signIn() go to
     * this host and port.
     */
    public static final String BASE_URL = "http://localhost:8092";

    /** The host's home page (a plain activity: the tests only look at the intent that opens it). */
    public static class Home extends Activity {
    }

    private AccountRig() {
    }

    /** Stand-ins up and reseeded, framework started, signed out with the host's client token. */
    public static void start() {
        StubServers.startAll();
        // The servers are started before their routes are reset, so every test begins from the
        // same seeded users whatever an earlier test in the JVM changed.
        AccountRoutes.current.reset();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id; Robolectric's has none until one is set
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "stand-in-device");
        // Module injectors keep a static instance. Clearing it before init makes each one rebuild
        // against the framework graph created below, instead of reusing one bound to an earlier
        // test's graph.
        clearStatic("uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector", "mInstance");
        clearStatic("uk.co.galvibex.walletui.WalletUiInjector", "mInstance");
        WalletInjector.reset();
        // This runs before the route registration and the Injector calls below, which read the
        // framework it sets up.
        GalvibexFramework.init(app, new Host());
        RouteController routes = RouteControllerManager.getRouteControllerInstance();
        try {
            // HOME and SPLASH both map to Home, so a flow that ends on either lands on a class the
            // tests can name in assertions. The wallet routes use the real activities.
            routes.registerPageController("HOME", Home.class);
            routes.registerPageController("SPLASH", Home.class);
            routes.registerPageController("Wallet", WalletActivity.class);
            routes.registerPageController("WALLET_ADD_CARD", WalletAddCardActivity.class);
            routes.registerPageController("WALLET_CHOOSE_ADD_CARD_METHOD", WalletChooseAddCardMethodActivity.class);
            routes.registerPageController("WEBVIEW_BARCLAYS", WebViewBarclaysActivity.class);
            routes.registerPageController("UPGRADE_CARD_SECURITY", WalletUpgradeCardActivity.class);
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so start() needs no throws clause and a
            // bad registration fails the test set-up.
            throw new IllegalStateException(e);
        }
        // as the app at start-up: fonts, images, and the user store listening before anyone signs in
        uk.co.galvibex.core.views.UtilFontsHolder.setup(app);
        // The guard is needed because Fresco's set-up is process-wide while start() runs once per
        // test in the same JVM.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        }
        // The returned manager is discarded. The call exists only to create it now.
        Injector.getInstance().getAuthComponent().getUserDataManager();
        // Only the client token is set, so every test starts without a user token until signIn()
        // supplies one.
        Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager().setSSOClientToken("stand-in-client-token");
    }

    /** Signs a seeded user in on the stand-in and hands the user token to the framework, as the host does. */
    public static void signIn(String email, String passcode) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("passcode", passcode);
        // The reply must carry userToken. If a failure body lacks it, get returns null and
        // getAsString throws NullPointerException.
        String token = post("/v1/auth/signin", body).get("userToken").getAsString();
        // blockingAwait makes the token handover finish on this thread before idle() runs the
        // main-thread work it posted.
        Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager()
                .setSSOUserTokenExternal(token).blockingAwait();
        idle();
    }

    /**
     * Sends the body as a JSON POST and parses the reply as one JSON object. A reply with status
     * 400 or above is read from the error stream rather than thrown, so tests can inspect failure
     * bodies too. An empty reply becomes an empty object, and IO failures become
     * IllegalStateException.
     */
    public static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Example: a 401 takes the error-stream branch, because getInputStream throws
            // IOException for codes of 400 and above.
            String answer = new String((connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
            return answer.isEmpty() ? new JsonObject() : JsonParser.parseString(answer).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the same routes instance the app's requests reach, so assertions read the user
     * records those requests changed.
     */
    public static AccountRoutes server() {
        return AccountRoutes.current;
    }

    public static void idle() {
        // Runs the main-thread tasks that are due now. Tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the answers come back from the io threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The ten-second budget is checked only after each idle and condition check, so the
        // condition always gets a last look before the failure. At 20 ms apart, that allows about
        // 500 polls.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the activity to start a page (an intent naming a class) and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        // A one-slot array lets the lambda keep a found intent across polls.
        // getNextStartedActivity consumes intents, so any started intent without a component is
        // skipped and lost.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    public static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown. Otherwise it returns the latest
        // dialog's message as a string.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or subclass, such as an
     * EditText, under root. A missing id throws NullPointerException.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Drops a module injector's instance so it is rebuilt on the new framework graph (absent classes are skipped). */
    private static void clearStatic(String type, String field) {
        // Only ClassNotFoundException is ignored. If the class is present but has no such field,
        // start() fails.
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ClassNotFoundException e) {
            // module not in this build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account pages as the host app hands them to the account module. */
    static java.util.Map<String, Class<?>> accountPages() {
        // The LinkedHashMap keeps the routes in the order below. Classes are looked up by name, so
        // a build without the account UI yields a smaller or empty map instead of a failure.
        java.util.Map<String, Class<?>> pages = new java.util.LinkedHashMap<>();
        String a = "uk.co.galvibex.flypayaccountui.auth.mvp.activities.";
        String[][] routes = {{"SIGN_IN", "SignInActivity"}, {"SIGN_UP", "SignUpActivity"}, {"NO_USER_DIALOG", "NoUserDialog"},
                {"MODAL_SIGN_IN", "SigninDialog"}, {"ACCOUNT", "AccountActivity"}, {"ACCOUNT_VERIFICATION", "AccountVerificationActivity"},
                {"VERIFICATION_SETUP", "AccountVerificationSetupActivity"}, {"TERMS_AND_CONS_DIALOG", "TermsAndConditionsDialogActivity"},
                {"COUNTRIES", "CountryCodeActivity"}, {"REQUEST_NEW_PASSCODE_EMAIL", "RequestPasscodeEmailActivity"},
                {"REQUEST_NEW_PASSCODE_PHONE", "RequestPasscodePhoneActivity"}, {"RESET_PASSCODE", "ResetPasscodeActivity"}};
        for (String[] route : routes) {
            try {
                pages.put(route[0], Class.forName(a + route[1]));
            } catch (ClassNotFoundException e) {
                // account UI not in this build
            }
        }
        return pages;
    }

    /** The host app's side of the framework (the core tests' host) with the account module. */
    static final class Host extends uk.co.galvibex.core.CoreTestFramework {

        /**
         * Built once per Host from accountPages(), so each start() gets a fresh controller.
         */
        private final GalvibexAccountUiModuleSetupController mAccountController = new GalvibexAccountUiModuleSetupController(accountPages());

        @Override
        public List<ModuleSetupController> getModuleSetupControllers() {
            // The account module is the only module this host reports.
            return Collections.singletonList(mAccountController);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ModuleSetupController> T getModuleSetupController(Class<T> type) {
            // Returns the controller only for types it is an instance of, such as its own class or
            // a supertype. Any other module type gets null.
            return type.isInstance(mAccountController) ? (T) mAccountController : null;
        }
    }
}
