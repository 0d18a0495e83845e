package uk.co.galvibex.payattable;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.StubServers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.simplevouchers.SimpleVouchersModuleSetupController;
import uk.co.galvibex.simplevouchersui.SimpleVouchersUiModuleSetupController;
import uk.co.galvibex.payattableui.PayAtTableUiModuleSetupController;
import co.uk.galvibex.simplevoucherspayattableui.SimpleVouchersPayAtTableUiModuleSetupController;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersProvider;
import uk.co.galvibex.simplevouchers.models.SimpleVoucher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side for the pay-at-table tests: the framework on the local stand-ins (API, Pusher,
 * real-time splitting) with the module's Gson adapters and a voucher provider, user 1001 signed in.
 */
public class PayAtTableTestHost implements GalvibexFrameworkInterface {

    public static final int VENUE = 11;
    private static RxAndroidSchedulersHook sSavedHook;

    /** The host app's voucher provider: two vouchers of the user's loyalty scheme. */
    public static final SimpleVouchersProvider PROVIDER = new SimpleVouchersProvider() {
        @Override
        public void getSimpleVouchers(Bill bill, SimpleVouchersRequest request) {
            request.onSuccess(Arrays.asList(
                    SimpleVoucher.create("TENOFF", "£10 off", null, true, "loyalty"),
                    SimpleVoucher.create("FIVEOFF", "£5 off", null, true, "loyalty")));
        }

        @Override
        public void onSimpleVouchersStateChange(int billId, List<Voucher> vouchers) {
        }
    };

    private final SimpleVouchersModuleSetupController mVouchers = SimpleVouchersModuleSetupController.createInstance(PROVIDER);

    public static void setUp(Application application) {
        if (!stubsStarted()) {
            // other test runs on this machine may hold the stand-ins' ports for a while
            waitForFreePort(8092);
            waitForFreePort(8093);
            waitForFreePort(8094);
        }
        StubServers.startAll();
        // the main thread is the real one (its looper is idled by await and idleUntil), so 3-D Secure
        // pages are built there; another test class's scheduler hook is put back in tearDown
        sSavedHook = RxAndroidPlugins.getInstance().getSchedulersHook();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        android.provider.Settings.Secure.putString(application.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "pay-at-table-tests");
        GalvibexFramework.init(application, new PayAtTableTestHost());
        // the host app starts Fresco, which the bill's pictures of diners need
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(application);
        }
        Throwable signInError = Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager()
                .setSSOUserTokenExternal("user-1001").blockingGet(10, TimeUnit.SECONDS);
        if (signInError != null) {
            throw new IllegalStateException("sign-in failed", signInError);
        }
    }

    private static boolean stubsStarted() {
        try {
            java.lang.reflect.Field started = StubServers.class.getDeclaredField("started");
            started.setAccessible(true);
            return started.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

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

    /**
     * Leaves no bill behind: the module's manager stays registered on the app's bus, and a later
     * test's app coming to the foreground would otherwise fetch this test's bill.
     */
    public static void tearDown() {
        if (!Injector.isInitialised()) {
            return;
        }
        PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableManager().mController.clearConnections();
        PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableMemoryStore().invalidate();
        RxAndroidPlugins.getInstance().reset();
        if (sSavedHook != null) {
            RxAndroidPlugins.getInstance().registerSchedulersHook(sSavedHook);
        }
        AndroidSchedulers.reset();
    }

    /** The first value, running the main looper meanwhile (results are delivered on it). */
    public static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.first().subscribe(subscriber);
        idleUntil(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    /** Runs the main looper until the condition holds (or 10 s pass). */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** A call to the API stand-in as another diner (another phone at the same table). */
    public static JsonObject call(int userId, String method, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url("http://localhost:8092" + path)
                .header("X-Flyt-User-Token", "user-" + userId);
        request.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    @Override
    public APIRequestAuthScheme getAPIRequestAuthScheme() {
        return new APIRequestAuthScheme(AccessTokenType.SSO);
    }

    @Override
    public String getBaseUrl() {
        return "http://localhost:8092";
    }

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
        return Arrays.asList(new PayAtTableUiModuleSetupController(), mVouchers,
                SimpleVouchersPayAtTableUiModuleSetupController.createInstance(mVouchers),
                new SimpleVouchersUiModuleSetupController());
    }

    @Override
    public <T extends ModuleSetupController> T getModuleSetupController(Class<T> type) {
        return type.isInstance(mVouchers) ? type.cast(mVouchers) : null;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public String getHostApplicationName() {
        return "Pay at table tests";
    }

    @Override
    public boolean isSendFeedbackAvailable() {
        return true;
    }
}
