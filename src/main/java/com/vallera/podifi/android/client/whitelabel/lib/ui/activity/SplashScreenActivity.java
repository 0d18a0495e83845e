/*
 * Splash that waits until the consumer has been read from the SDK and configuration exists in the
 * displayable cache, then starts the main activity. onResume registers a cache observer, runs both
 * checks and starts CustomWaitHandler, which polls the two flags every 100 ms. onPause removes the
 * observer and finishes, so the splash never outlives losing the foreground. When the
 * configuration search fails, handleConfigurationMissingOnLaunch shows a permanent snackbar whose
 * retry runs the search again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.IntentUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Splash screen, indicates to the user that the app is loading. 
 * Will launch the main Activity when initialization is complete.
 */
@SuppressWarnings("WeakerAccess")
public class SplashScreenActivity extends Activity {

    /**
     * Polling interval in milliseconds for CustomWaitHandler.
     */
    private static final int WAIT_DELAY = 100; // ms between checking whether init(s) are done

    /**
     * Volatile, so writes made on another thread are visible to the handler's checks.
     */
    private volatile boolean consumerInitDone = false;
    private volatile boolean configurationInitDone = false;

    /**
     * Set by checkConsumerAndInit; may be null, and readiness does not depend on it.
     */
    private Consumer consumer;
    private Handler waitHandler;

    private ImageView splashImage;

    /*
     * Marks the configuration as ready once the cache reports an update.
     */
    private final DisplayableCache.DisplayableCacheObserver configurationObserver =
            new DisplayableCache.DisplayableCacheObserverAdapter() {

        @Override
        public void onConfigurationUpdated() {
            // Only sets the flag; the next polling tick notices it.
            configurationInitDone = true;
        }
    };

    private void retryConfigurationSearch() {
        final WhiteLabelApplication application = (WhiteLabelApplication) getApplication();
        // Success hands the results to the application; any other result type shows the retry
        // snackbar again, so retries can repeat without limit.
        application.getSdk().search(message -> {
            if (message.getType() == SearchResultMessage.Type.SUCCESS) {
                application.handleSearchResults(message);
            } else {
                handleConfigurationMissingOnLaunch();
            }
        }, application.newSearchAll());
    }

    public void checkConfiguration() {
        // Covers configuration that was cached before the observer was registered.
        boolean configurationAvailable = ((WhiteLabelApplication) getApplication()).getDisplayableCache().hasConfiguration();
        if (configurationAvailable) {
            configurationInitDone = true;
        }
    }

    public void checkConsumerAndInit() {
        Timber.d("Checking consumer and init");

        consumer = ((WhiteLabelApplication) getApplication()).getSdk().getConsumer();

        // Marked done whether or not the SDK returned a consumer.
        consumerInitDone = true;
    }

    public void handleConfigurationMissingOnLaunch() {
        // Posted to the UI thread because it may run from a search callback.
        ViewUtils.runOnUiThread(() -> ViewUtils.permanentSnackWithButton(getString(R.string.EE_APP_STARTUP_SEARCH_FAILED),
                splashImage,
                getString(R.string.EE_APP_STARTUP_SEARCH_RETRY),
                view -> retryConfigurationSearch()));
    }

    /**
     * Launches the main wl activity (WhiteLabelMainActivity).
     */
    public void init() {
        startActivity(IntentUtils.clearTop(WhiteLabelMainActivity.getIntent(this)));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_splash);

        // Bound to the looper of the thread running onCreate.
        waitHandler = new CustomWaitHandler(this);

        splashImage = findViewById(R.id.act_splash_image);
        ImageUtils.loadImage(this, R.drawable.splash, splashImage);

        final WhiteLabelApplication app = (WhiteLabelApplication) getApplication();
        app.setSplashActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        ((WhiteLabelApplication) getApplication()).getDisplayableCache().removeObserver(configurationObserver);
        Timber.d("onPause()");
        // Finishing on every pause means the splash is not returned to via back.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WhiteLabelApplication) getApplication()).getDisplayableCache().addObserver(configurationObserver);
        Timber.d("onResume()");

        // The observer is added before checkConfiguration, so an update arriving between the two
        // calls is not lost.
        checkConsumerAndInit();
        checkConfiguration();
        waitHandler.sendMessage(Message.obtain());
    }

    /**
     * Polls until consumer and configuration init are done, then launches the main activity.
     */
    public static class CustomWaitHandler extends Handler {

        /**
         * A weak reference lets pending delayed messages run without keeping the activity alive;
         * once it is collected, polling stops.
         */
        public WeakReference<SplashScreenActivity> actRef;

        public CustomWaitHandler(final SplashScreenActivity context) {
            super(Looper.myLooper());
            actRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            // When activity falls out of memory act = null
            final SplashScreenActivity act = actRef.get();
            if (act != null) {
                // Launches only when both flags are true and then stops rescheduling; otherwise it
                // checks again after WAIT_DELAY.
                if (act.consumerInitDone && act.configurationInitDone) {
                    act.init();
                } else {
                    sendMessageDelayed(Message.obtain(), WAIT_DELAY);
                }
            }
        }
    }
}
