package uk.co.galvibex.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import host.StubServers;
import rx.Observable;
import rx.observers.TestSubscriber;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

/**
 * The host side of the framework for the core tests: SSO scheme, API on the local Galvibex
 * stand-in, no modules.
 */
public class CoreTestFramework implements GalvibexFrameworkInterface {

    public static final String BASE_URL = "http://localhost:8092";

    /** Starts the stand-ins and sets the framework up on the test's application. */
    public static void setUp(Application application) {
        StubServers.startAll();
        GalvibexFramework.init(application, new CoreTestFramework());
    }

    /**
     * Waits for an observable that delivers on the main thread, running the main looper meanwhile;
     * returns its first value (its error is rethrown).
     */
    public static <T> T awaitOnMain(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 400 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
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
