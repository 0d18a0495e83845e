/*
 * Provides a framework host configuration that points the framework at local servers, plus static
 * helpers the tests call directly. The API runs on 8092, the real-time URL on 8094 and the push
 * socket on 8093, which are the same three ports startStandIns waits for. The helpers start the
 * servers, sign a user in through the framework, make raw HTTP calls as any user, and wait for
 * observables that deliver on the main thread. A server helper must run before the framework's
 * init uses getBaseUrl. Module hosts subclass this and override the module list and the flags.
 */
package uk.co.galvibex.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.StubServers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.observers.TestSubscriber;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

/**
 * The host side of the framework for the core tests: SSO scheme, API on the local Galvibex
 * stand-in, no modules. The module tests' hosts extend it with their modules.
 */
public class CoreTestFramework implements GalvibexFrameworkInterface {

    /**
     * getBaseUrl and call share this value, so raw calls and the framework's own calls reach the
     * same server.
     */
    public static final String BASE_URL = "http://localhost:8092";

    /** Starts the stand-ins and sets the framework up on the test's application. */
    public static void setUp(Application application) {
        // Unlike startStandIns, this does not wait for ports held by other runs.
        StubServers.startAll();
        GalvibexFramework.init(application, new CoreTestFramework());
    }

    /** Starts the stand-ins, waiting first for other test runs on this machine to free their ports. */
    public static void startStandIns() {
        // The ports are probed only when this JVM has not started the servers yet. Once they are
        // up, our own servers hold the ports, and each probe would keep failing until it timed
        // out.
        if (!stubsStarted()) {
            waitForFreePort(8092);
            waitForFreePort(8093);
            waitForFreePort(8094);
        }
        StubServers.startAll();
    }

    private static boolean stubsStarted() {
        try {
            // The private static "started" flag is read reflectively. If the field is missing or
            // inaccessible, this returns false, which leads to the port wait.
            java.lang.reflect.Field started = StubServers.class.getDeclaredField("started");
            started.setAccessible(true);
            return started.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Probes the port by binding a throwaway socket. On success, try-with-resources closes the
     * socket at once, freeing the port for the server. It tries up to 600 times, 500 ms apart,
     * about 5 minutes. After that it gives up silently and startAll goes ahead; an interrupt also
     * ends the wait at once. setReuseAddress lets the probe bind while old connections on the port
     * are still closing.
     */
    private static void waitForFreePort(int port) {
        for (int i = 0; i < 600; i++) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket()) {
                socket.setReuseAddress(true);
                socket.bind(new java.net.InetSocketAddress("localhost", port));
                return;
            } catch (java.io.IOException inUse) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Signs the given stand-in user in, as the host app does with its SSO token. */
    public static void signIn(int userId) {
        // The token is "user-" plus the id, so signIn(1001) sends "user-1001". blockingGet returns
        // null when sign-in completes and the error when it fails. If nothing happens within 10 s,
        // it throws instead.
        Throwable signInError = Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager()
                .setSSOUserTokenExternal("user-" + userId).blockingGet(10, TimeUnit.SECONDS);
        if (signInError != null) {
            throw new IllegalStateException("sign-in failed", signInError);
        }
    }

    /** A call to the API stand-in as another user (another phone at the same table). */
    public static JsonObject call(int userId, String method, String path, String json) throws Exception {
        // The header is set by hand and a new client is built for each call, so the request skips
        // the framework's interceptors and stored tokens. The status code is never checked. An
        // error body is parsed and returned like a success, an empty body gives an empty object,
        // and a body that is not a JSON object makes getAsJsonObject throw. A null json sends no
        // body, which OkHttp accepts for GET but rejects for POST.
        Request.Builder request = new Request.Builder().url(BASE_URL + path).header("X-Flyt-User-Token", "user-" + userId);
        request.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /**
     * Waits for an observable that delivers on the main thread, running the main looper meanwhile;
     * returns its first value (its error is rethrown).
     */
    public static <T> T awaitOnMain(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        // All values are subscribed to, and the loop waits for completion rather than the first
        // value, unlike BarTabsTestHost.await. It runs up to 400 rounds of 25 ms, about 10 s.
        observable.subscribe(subscriber);
        for (int i = 0; i < 400 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A timeout shows up as assertCompleted failing. An observable that completes empty, such
        // as one made from a Completable, returns null.
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents().isEmpty() ? null : subscriber.getOnNextEvents().get(0);
    }

    @Override
    public APIRequestAuthScheme getAPIRequestAuthScheme() {
        return new APIRequestAuthScheme(AccessTokenType.SSO);
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * This port and the push port 8093 match the ports startStandIns waits to be free.
     */
    @Override
    public String getRealTimeUrl() {
        return "http://localhost:8094";
    }

    @Override
    public String getPusherKey() {
        return "local-pusher-key";
    }

    @Override
    public String getPusherCluster() {
        return "local";
    }

    @Override
    public String getPusherHost() {
        return "localhost";
    }

    @Override
    public int getPusherPort() {
        return 8093;
    }

    @Override
    public List<ModuleSetupController> getModuleSetupControllers() {
        return Collections.emptyList();
    }

    @Override
    public <T extends ModuleSetupController> T getModuleSetupController(Class<T> type) {
        // The answer is null for every type. BarTabsTestHost adds a module but does not override
        // this, so a lookup by type returns null there as well.
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getHostApplicationName() {
        return "Core tests";
    }

    @Override
    public boolean isSendFeedbackAvailable() {
        return false;
    }
}
