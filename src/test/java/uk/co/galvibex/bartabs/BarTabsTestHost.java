/*
 * Sets up the framework for the bar-tab tests against the local stub servers and supplies the
 * helpers those tests share. setUp must run first. It starts the servers, fixes the device id,
 * initialises the framework with this host, signs user 1001 in and waits for that user's fresh
 * data. await and waitForCall make progress by idling the Robolectric main looper between short
 * sleeps, because results are delivered on the main thread. recorder builds proxy views that log
 * call names into the caller's list and the last arguments into the shared LAST_ARGS map.
 * tabOpenedBy and addRound act as other users over plain HTTP through the inherited call.
 */
package uk.co.galvibex.bartabs;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.observers.TestSubscriber;
import uk.co.galvibex.core.CoreTestFramework;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.user.managers.UserInteractor;

/**
 * The host side for the bar-tab tests: the framework on the local Galvibex stand-in with the
 * bar-tab Gson adapters, user 1001 signed in; plus a second user's calls straight to the stand-in.
 */
public class BarTabsTestHost extends CoreTestFramework {

    /**
     * tabOpenedBy calls the "auth" endpoint only for this venue; every other venue, TRUST_VENUE
     * included, goes through "validate".
     */
    public static final int AUTH_VENUE = 11;
    public static final int TRUST_VENUE = 14;

    /**
     * The order matters. The servers must be listening before init points the framework at them,
     * and signIn reaches the auth manager through the injector, which init sets up. ANDROID_ID is
     * given a fixed value before init, so anything that reads it during startup sees the same
     * string in every run.
     */
    public static void setUp(Application application) {
        startStandIns();
        android.provider.Settings.Secure.putString(application.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "bar-tab-tests");
        GalvibexFramework.init(application, new BarTabsTestHost());
        signIn(1001);
        // the host app loads the signed-in user, as it does on start
        await(new UserInteractor().getFreshUser());
    }

    public static PaymentContext paymentContext() {
        // setup() takes the activity through create, start and resume, so each call gives a fresh,
        // fully started activity for the PaymentContext.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new PaymentContext(activity);
    }

    /**
     * The first value, letting the main looper run meanwhile (the interactors deliver on the main
     * thread; no scheduler hook is installed, so other hosts in this JVM may install theirs).
     */
    public static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        // Only the first value is awaited, so an observable that never completes still returns
        // once it has emitted.
        observable.first().subscribe(subscriber);
        // The loop runs up to 4000 rounds of idle(5), which is at least 20 s of sleeping plus
        // looper work. If nothing arrives in that time, get(0) below throws
        // IndexOutOfBoundsException on the empty list.
        for (int i = 0; i < 4000 && subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            idle(5);
        }
        // The first error is wrapped in an unchecked exception, so callers need no throws clause
        // and the test fails with the original cause attached.
        if (!subscriber.getOnErrorEvents().isEmpty()) {
            throw new RuntimeException(subscriber.getOnErrorEvents().get(0));
        }
        return subscriber.getOnNextEvents().get(0);
    }

    /**
     * Leaves RxAndroid as it was found: the first use of the main-thread scheduler fixes the
     * default hook, which would stop the next test class from registering its own.
     */
    public static void releaseSchedulers() {
        rx.android.plugins.RxAndroidPlugins.getInstance().reset();
        rx.android.schedulers.AndroidSchedulers.reset();
    }

    /** Runs what is queued on the main looper, then waits a little for the network. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        try {
            // The sleep gives the HTTP client's background threads time to finish their work
            // before the looper is idled again. An interrupt restores the flag and cuts the wait
            // short.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A view (or helper) that records the names of the calls made on it and answers the ones
     * given; the others answer null (or false, 0).
     */
    public static final Map<String, Object[]> LAST_ARGS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Answers are looked up by method name only, so overloads share one answer, and a name mapped
     * to null really answers null. Without an answer, only boolean and int get the defaults false
     * and 0. Other primitive return types, such as long, need an entry in answers, because a null
     * returned for them fails on unboxing. Object methods such as equals and hashCode also pass
     * through this handler, so they are recorded too. LAST_ARGS is static and keyed by name, so
     * recorders sharing a method name overwrite each other's entry, and a call with no arguments
     * leaves the previous entry in place.
     */
    public static <T> T recorder(Class<T> type, List<String> calls, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null) {
                LAST_ARGS.put(method.getName(), args);
            }
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
        }));
    }

    /** Waits (running the main looper) until the call was made. */
    public static boolean waitForCall(List<String> calls, String name) {
        // The wait is up to 200 rounds of 50 ms, about 10 s. On timeout it returns false instead
        // of throwing, so the caller must assert on the result.
        for (int i = 0; i < 200 && !calls.contains(name); i++) {
            idle(50);
        }
        return calls.contains(name);
    }

    /** A tab another user opened and pre-authorised at the auth venue; returns its billTab. */
    public static JsonObject tabOpenedBy(int userId, int venue) throws Exception {
        // The calls run in order, all as userId. The tab is opened at the venue, then a payment
        // with totalExcludingTip 5000 is provisioned to get a hash, then that hash is passed to
        // auth or validate. The billTab of the last response is returned.
        JsonObject tab = call(userId, "POST", "/v1/tabs", "{\"businessLocationId\":" + venue + ",\"name\":\"Their tab\"}").getAsJsonObject("billTab");
        int id = tab.get("billTabId").getAsInt();
        String hash = call(userId, "POST", "/v1/tabs/" + id + "/payments/provision",
                "{\"billTabId\":" + id + ",\"cashTip\":false,\"confirmDuplicate\":false,"
                        + "\"amounts\":{\"totalExcludingTip\":5000,\"tip\":0,\"service\":0,\"decimal\":false}}").get("hash").getAsString();
        String action = venue == AUTH_VENUE ? "auth" : "validate";
        return call(userId, "POST", "/v1/tabs/payments/" + action, "{\"hash\":\"" + hash + "\"}").getAsJsonObject("billTab");
    }

    public static JsonObject addRound(int billTabId, double total) throws Exception {
        // This always posts as user 1002, whoever owns the tab, and goes to the /stub/ path
        // instead of /v1/. The double is concatenated as is, so a total of 12.5 is sent as
        // "total":12.5.
        return call(1002, "POST", "/stub/tabs/" + billTabId + "/rounds", "{\"total\":" + total + "}").getAsJsonObject("billTab");
    }

    @Override
    public List<ModuleSetupController> getModuleSetupControllers() {
        // There is exactly one module. Its init does nothing; it exists to hand
        // BarTabsTypeAdapterFactory to the framework's Gson, so responses can be read into the
        // bar-tab models.
        return Collections.singletonList(new ModuleSetupController() {
            @Override
            public void init(Application application) {
            }

            @Override
            public com.google.gson.TypeAdapterFactory getTypeAdapterFactory() {
                return new BarTabsTypeAdapterFactory();
            }
        });
    }

    @Override
    public boolean isDebug() {
        // The base class answers false here; this host answers true.
        return true;
    }

    @Override
    public String getHostApplicationName() {
        return "Bar tab tests";
    }

    @Override
    public boolean isSendFeedbackAvailable() {
        return true;
    }
}
