/*
 * Brings up the servers and the framework with the ordering UI module for Robolectric tests, signs
 * the test user in, and gives the screen tests helpers for waiting on, finding and tapping views
 * by text. start must run before any activity or presenter is built. It resets server state,
 * optionally saves a card through the server's HTTP routes, clears the order injector so a new
 * graph is created, starts the framework, sets the user tokens and loads locations. waitFor drives
 * the main looper while other threads deliver replies, and find, tap and next build on it to
 * search view trees and started intents.
 */
package uk.co.galvibex.orderui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.StubServers;
import stubs.galvibex.AccountRoutes;
import uk.co.galvibex.core.CoreTestFramework;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.views.UtilFontsHolder;
import uk.co.galvibex.order.OrderInjector;

/** Starts the stand-ins and the framework with ordering, signs the stand-in's user in, and waits on the app. */
final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /** Starts with the stand-in's Ada signed in; with a card, she saved a Visa on the stand-in first. */
    static void start(boolean savedCard) {
        // Clearing VIEWS lets recorders from the previous test be collected.
        VIEWS.clear();
        StubServers.startAll();
        // Account route state is reset before any card is saved, so savedCard alone decides
        // whether one exists.
        AccountRoutes.current.reset();
        if (savedCard) {
            JsonObject card = new JsonObject();
            card.addProperty("cardNumber", "4111111111111111");
            card.addProperty("cardType", "001");
            card.addProperty("cardExpirationMonth", "12");
            card.addProperty("cardExpirationYear", "2030");
            JsonObject tokenise = new JsonObject();
            tokenise.addProperty("keyId", "live-key-1");
            tokenise.add("cardInfo", card);
            JsonObject save = new JsonObject();
            // The card is tokenised first, and only the returned token goes to the wallet, with
            // the display digits and expiry alongside it.
            save.addProperty("cybersourceToken", post("/cybersource/flex/v1/tokens", tokenise).get("token").getAsString());
            save.addProperty("nickname", "Visa");
            save.addProperty("first6Digits", "411111");
            save.addProperty("last4Digits", "1111");
            save.addProperty("expiryMonth", "12");
            save.addProperty("expiryYear", "30");
            save.addProperty("default", true);
            // Saved before the framework starts, so the card is already on the server when the app
            // first asks for cards.
            post("/v1/wallet/cards", save);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed ANDROID_ID for anything that reads it.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "stand-in-device");
        try {   // a fresh order graph on each framework start
            // Nulls OrderInjector's static mInstance so that the next getInstance builds a new
            // graph; otherwise objects from an earlier test would carry over.
            java.lang.reflect.Field instance = OrderInjector.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GalvibexFramework.init(app, new Host());
        // as the host app at start-up: fonts and the user store
        UtilFontsHolder.setup(app);
        Injector.getInstance().getAuthComponent().getUserDataManager();
        SSOUserAuthenticationManager sso = Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager();
        sso.setSSOClientToken("client-local-channel");
        // Waits up to 10 seconds for the user token to be set before locations are requested.
        sso.setSSOUserTokenExternal("user-1001").blockingAwait(10, TimeUnit.SECONDS);
        try {   // the venues, as the app's venue list loads them
            // Blocks until the location update completes on the main thread, so menus can be
            // opened by id afterwards.
            CoreTestFramework.awaitOnMain(new BusinessInteractor().requestOrderedLocationUpdate().toObservable());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject post(String path, JsonObject body) {
        try {
            // Sends the same user token that the SSO login sets below, so the card belongs to the
            // signed-in user.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://localhost:8092" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("X-Flyt-User-Token", "user-1001");
            connection.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // getInputStream throws IOException on an error status, and that becomes an
            // AssertionError, so a failing route stops the test at once.
            try (java.io.InputStream in = connection.getInputStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The recorders handed out: presenters hold their views weakly, and the system holds an activity. */
    private static final List<Object> VIEWS = Collections.synchronizedList(new java.util.ArrayList<>());

    /** A view that records the names of the calls it gets (kept until the next start). */
    @SuppressWarnings("unchecked")
    static <V> V recorder(Class<V> type, List<String> calls) {
        // A JDK dynamic proxy implementing only the view interface records each method name,
        // repeats included, in call order.
        V view = (V) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Boolean methods get false and all others null, so the interface's methods must
            // return void, boolean or an object; any other primitive return fails on unboxing.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
        VIEWS.add(view);
        return view;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Allows fifteen seconds of wall time; each pass advances the main looper by 50 ms of its
        // clock, then sleeps 20 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // lets animations run too
            // The deadline is checked after each idle, before the condition is tested again.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs the work queued by whatever made the condition true, even when it held
        // on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        // contentEquals demands the whole text, so Cola does not match 2 x Cola; the search is
        // depth first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs from the text to the nearest ancestor with a click listener; if
        // none has one, the topmost View ancestor is clicked.
        view.performClick();
        // Idling afterwards runs the click's posted work before the caller looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last from this one, brought up to resumed. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        // Only activities started from this activity are seen, and getNextStartedActivity consumes
        // the intent, so a second call waits for a new start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", started != null);
        // The intent is replayed into a new activity brought up to resumed.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The core tests' host, with ordering included. */
    static final class Host extends CoreTestFramework {
        /**
         * One controller instance is created per Host, and both methods hand out that same
         * instance.
         */
        private final OrderUiModuleSetupController mOrder = new OrderUiModuleSetupController();

        @Override
        public List<ModuleSetupController> getModuleSetupControllers() {
            return Collections.singletonList(mOrder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ModuleSetupController> T getModuleSetupController(Class<T> type) {
            // Only the exact class matches; any other controller type gets null.
            return type == OrderUiModuleSetupController.class ? (T) mOrder : null;
        }
    }
}
