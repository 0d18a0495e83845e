/*
 * Sets up and tears down the app side that the pay-at-table test classes share, and gives them the
 * waiting helpers. setUp starts the local servers and puts the RxAndroid scheduler hook aside. It
 * then initialises the framework with a new instance of this class as host and signs user 1001 in.
 * tearDown drops the bill and puts the hook back. await and idleUntil turn the main looper by
 * hand, since results are delivered on it.
 */
package uk.co.galvibex.payattable;

import android.app.Application;


import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import uk.co.galvibex.core.CoreTestFramework;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.core.GalvibexFramework;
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
public class PayAtTableTestHost extends CoreTestFramework {

    /**
     * The venue id at which every test joins its table or check.
     */
    public static final int VENUE = 11;
    /**
     * A hook another test class may have registered, kept from setUp until tearDown puts it back.
     */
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

    /**
     * One instance serves getModuleSetupControllers, getModuleSetupController and the combined
     * vouchers-with-pay-at-table controller, so all three share the same provider.
     */
    private final SimpleVouchersModuleSetupController mVouchers = SimpleVouchersModuleSetupController.createInstance(PROVIDER);

    public static void setUp(Application application) {
        // The servers are up before the framework is initialised.
        startStandIns();
        // the main thread is the real one (its looper is idled by await and idleUntil), so 3-D Secure
        // pages are built there; another test class's scheduler hook is put back in tearDown
        sSavedHook = RxAndroidPlugins.getInstance().getSchedulersHook();
        RxAndroidPlugins.getInstance().reset();
        // Both resets are needed: the plugin reset drops the hook, and AndroidSchedulers.reset
        // drops the main-thread scheduler already built from it.
        AndroidSchedulers.reset();
        // A fixed ANDROID_ID is in place before the framework is initialised.
        android.provider.Settings.Secure.putString(application.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "pay-at-table-tests");
        GalvibexFramework.init(application, new PayAtTableTestHost());
        // the host app starts Fresco, which the bill's pictures of diners need
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(application);
        }
        // Signing in comes last, once the framework exists.
        signIn(1001);
    }

    /**
     * Leaves no bill behind: the module's manager stays registered on the app's bus, and a later
     * test's app coming to the foreground would otherwise fetch this test's bill.
     */
    public static void tearDown() {
        // If setUp failed before the framework was initialised, there is nothing to undo.
        if (!Injector.isInitialised()) {
            return;
        }
        PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableManager().mController.clearConnections();
        PayAtTableInjector.getInstance().getPayAtTableComponent().getPayAtTableMemoryStore().invalidate();
        // The saved hook is registered only after the reset. AndroidSchedulers is then reset again
        // so it picks the restored hook up.
        RxAndroidPlugins.getInstance().reset();
        if (sSavedHook != null) {
            RxAndroidPlugins.getInstance().registerSchedulersHook(sSavedHook);
        }
        AndroidSchedulers.reset();
    }

    /** The first value, running the main looper meanwhile (results are delivered on it). */
    public static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        // first() takes a single value. A stream that completes without one becomes an error and
        // fails assertNoErrors.
        observable.first().subscribe(subscriber);
        idleUntil(() -> !subscriber.getOnNextEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
        // If nothing arrived within 10 s, this get(0) throws instead.
        return subscriber.getOnNextEvents().get(0);
    }

    /** Runs the main looper until the condition holds (or 10 s pass). */
    public static boolean idleUntil(BooleanSupplier done) {
        // 200 rounds of 50 ms make the 10 s limit. Each round moves the main looper's clock on 50
        // ms and runs what is due, then sleeps 50 ms of real time for work on other threads.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false, without checking the condition again.
                return false;
            }
        }
        // Returns the condition's final value, so callers can assert on it.
        return done.getAsBoolean();
    }

    @Override
    public List<ModuleSetupController> getModuleSetupControllers() {
        return Arrays.asList(new PayAtTableUiModuleSetupController(), mVouchers,
                SimpleVouchersPayAtTableUiModuleSetupController.createInstance(mVouchers),
                new SimpleVouchersUiModuleSetupController());
    }

    @Override
    public <T extends ModuleSetupController> T getModuleSetupController(Class<T> type) {
        // Only the vouchers controller can be looked up; any other type gives null.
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
