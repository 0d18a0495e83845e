/*
 * Ties a white-label app's process together: it builds the helpers, starts the SDK with a channel
 * key, and routes the SDK's search, sync and logout messages into a shared displayable cache.
 * onCreate creates preferences, the cache, the locator and the SDK. Push and Galvibex setup are
 * completed through finishInit once a configuration is cached. Foreground and background callbacks
 * run under one lock: they start or stop location updates, tell the beacon service which state the
 * app is in, and move the lifecycle registry. Each search outcome passes through
 * handleSearchResults, which fills the cache per requested resource type and updates wallet-sync
 * flags, the all-sites flag and geofencing. Activities are held only through weak references, so
 * every use checks them, and a logout that arrives with no main activity is replayed in
 * setActivity.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.IBinder;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.multidex.MultiDex;

import com.facebook.login.LoginManager;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.dynatrace.DynatraceHelperImpl;
import com.vallera.podifi.android.client.whitelabel.lib.galvibex.GalvibexHelper;
import com.vallera.podifi.android.client.whitelabel.lib.galvibex.GalvibexHelperImpl;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceHelper;
import com.vallera.podifi.android.client.whitelabel.lib.location.GeoLocator;
import com.vallera.podifi.android.client.whitelabel.lib.logging.LogUtils;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.push.PodifiNotificationProvider;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BadgeUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CrashlyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCache;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCaches;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.PodifiSdkFactory;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Also serves as a LifecycleOwner: its registry is set to CREATED in onCreate, RESUMED on each
 * foreground and STARTED on each background, and it never reaches a destroyed state here.
 */
public class WhiteLabelApplication extends Application implements ApplicationStateListener, LifecycleOwner {

    /**
     * Becomes true after the first search result of any outcome has been handled, and nothing
     * shown here resets it.
     */
    public boolean hasHandledSearch() {
        return hasHandledSearch;
    }

    /**
     * completedFromCache is true when executeSearchForSites answered from the cache without a
     * network call, and false after a real search, whatever its outcome.
     */
    public interface SearchSitesCompletion {
        void onSites(List<Site> sites, boolean completedFromCache);
    }

    /**
     * isConnectingToQaServer and isConnectingToLiveServer match these as substrings of the
     * sdk_server_url string resource.
     */
    private static final String QA_API_IDENTIFIER = "https://qaapi.service.example";
    private static final String LIVE_API_IDENTIFIER = "https://api.service.example";

    /**
     * Held weakly so the splash screen can be collected. It is used only to report a sync that
     * finished without any configuration.
     */
    private WeakReference<SplashScreenActivity> splashRef;
    /**
     * Location of the last main search. While it is null, the next location fix starts a search.
     * Foreground entry and any non-success search result set it back to null.
     */
    private Location lastUsedLocation = null;
    /**
     * Set by setHasCheckedPermissionsForSession and cleared on each background, so permissions are
     * checked once per foreground session.
     */
    private boolean hasCheckedPermissionsForSession = false;
    /**
     * Serializes the foreground and background transitions so that location, beacon and lifecycle
     * changes from the two never interleave.
     */
    private final Object FGBG_LOCK = new Object();
    /**
     * Set when a successful logout arrives while no main activity is reachable. setActivity clears
     * it and replays the logout on the next activity.
     */
    private boolean logoutCheckFlag = false;
    /**
     * Guards finishInit so that push and Galvibex are initialised by at most one successful pass.
     */
    private boolean initDone = false;
    /**
     * Once true, site results are no longer written to the cache and executeSearchForSites answers
     * from the cache without a network call. Cleared by a new process or by switchChannel.
     */
    private boolean hasAllSites;
    /**
     * Backs hasHandledSearch(); it is written only at the end of handleSearchResults.
     */
    private boolean hasHandledSearch;

    private DisplayableCache displayableCache;
    private AccessibilityHelper accessibilityHelper;
    private Preferences preferences;
    private CrashlyticsHelper crashlyticsHelper;
    private PodifiSdk podifiSdk;
    /**
     * Null until setActivity is first called. Even after that, get() can return null once the
     * activity has been collected.
     */
    private WeakReference<WhiteLabelMainActivity> activityRef;
    private GeoFenceHelper geofenceHelper;
    private AnalyticsHelper analyticsHelper;
    private GalvibexHelper galvibexHelper;
    private PermissionUtils permissionUtils;
    private GeoLocator geoLocator;
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Set in onServiceConnected and set back to null in onServiceDisconnected, so it is null until
     * the bind completes.
     */
    private BeaconScanningService beaconScanningService;

    /**
     * Push and Galvibex setup need the remote configuration, so when the configuration first lands
     * in the cache this observer completes the deferred part of startup.
     */
    private final DisplayableCache.DisplayableCacheObserver cacheObserver = new DisplayableCache.DisplayableCacheObserverAdapter() {

        @Override
        public void onConfigurationUpdated() {
            super.onConfigurationUpdated();

            // Every configuration update calls this, but finishInit does its work only while
            // initDone is false.
            finishInit();
        }
    };

    /**
     * Holds the return value of bindService. doBindService binds only while this is false, and a
     * disconnect does not change it.
     */
    private boolean isBeaconScanningServiceBound;
    /**
     * Filled from a WebView's default settings; it stays null if that lookup fails.
     */
    private String deviceUserAgent;

    private WebViewCache webViewCache;

    /**
     * Lets the SDK ask for a position on demand; it always answers with the locator's last known
     * location, which may be null.
     */
    private final PodifiSdk.LocationProvider sdkLocationProvider = this::getLastKnownLocation;

    /**
     * Passed to PodifiSdkFactory in initSdk, so each SDK instance reports its global messages
     * here. Only sync and logout messages are acted on; all others are just logged.
     */
    private final MessageListener<Object> sdkGlobalListener = new MessageListener<Object>() {

        @Override
        public void onMessage(Object object) {
            Timber.d("Global Sdk message: %s", object);

            if (object instanceof SyncWithServerMessage) {

                SyncWithServerMessage message = (SyncWithServerMessage) object;

                // Search results that come inside a sync are handled with walletSync true, so
                // wallet-sync success or failure is recorded for them.
                if (message.getSearchResultMessage() != null) {
                    handleSearchResults(message.getSearchResultMessage(), true);
                }

                // A sync that finishes with still no cached configuration is reported to the
                // splash screen, but only if it is still alive.
                if (!displayableCache.hasConfiguration()) {
                    SplashScreenActivity activity = null;
                    if (splashRef != null) {
                        activity = splashRef.get();
                    }
                    if (activity != null) {
                        activity.handleConfigurationMissingOnLaunch();
                    }
                }

            } else if (object instanceof LogoutConsumerMessage) {

                if (((LogoutConsumerMessage) object).getType() == LogoutConsumerMessage.Type.SUCCESS) {

                    // Local logout state is cleared at once. Only the activity-level handling is
                    // deferred when no main activity is reachable.
                    handleLogoutSuccess();

                    WhiteLabelMainActivity whitelabelMainActivity = null;

                    if (activityRef != null) {
                        whitelabelMainActivity = activityRef.get();
                    }

                    if (whitelabelMainActivity != null) {
                        Timber.d("Activity not null, handling sdk logout");
                        whitelabelMainActivity.handleSdkLogout();
                    } else {
                        Timber.d("Activity null, cannot log out");
                        logoutCheckFlag = true;
                    }
                }
            }
        }
    };

    /**
     * On success it clears logout state and then reruns the full foreground sequence, which resets
     * the last used location, restarts location updates and searches again. A failure is only
     * logged.
     */
    private final MessageListener<LogoutConsumerMessage> logoutListener = new MessageListener<LogoutConsumerMessage>() {

        @Override
        public void onMessage(LogoutConsumerMessage message) {
            Timber.d("Logout message received: " + message.getType());

            switch (message.getType()) {
                case SUCCESS:
                    handleLogoutSuccess();
                    doOnApplicationForeground();
                    break;

                case FAILED:
                    Timber.w("Warning - failed to log out and channel key has changed");
                    break;
            }
        }
    };

    /**
     * Added to the locator on foreground and removed on background. Each non-null fix is passed to
     * considerExecutingSearch, which decides whether a new search is worth running.
     */
    private final GeoLocator.LocationCallback locationCallback = location -> {
        if (location != null) {
            Timber.d("Got location: (" + location.getLatitude() + "," + location.getLongitude() + ")");

            Timber.d("Executing search as location was updated, last used: " + lastUsedLocation + " new: " +
                    location);

            considerExecutingSearch(location);
        } else {
            Timber.d("Ignoring null location");
        }
    };

    /**
     * When the service connects, it is marked as in the foreground and handed the current main
     * activity, if one is reachable.
     */
    public final ServiceConnection beaconServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {

            Timber.d("OnServiceConnected() - beacon");

            if (binder != null) {
                // The cast requires the binder to be BeaconScanningService's LocalBinder, which
                // holds for a same-process local bind.
                beaconScanningService = ((BeaconScanningService.LocalBinder) binder).getService();
                beaconScanningService.setAppInForeground(true);

                WhiteLabelMainActivity mainActivity = null;

                if (activityRef != null) {
                    mainActivity = activityRef.get();
                }

                if (mainActivity != null) {
                    beaconScanningService.setActivity(mainActivity);
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Timber.d("OnServiceDisconnected() - beacon");
            beaconScanningService = null;
        }
    };

    public WebViewCache getWebViewCache() {
        return webViewCache;
    }

    /**
     * Shared by the main search, the wallet refresh and the site search. It always handles results
     * with walletSync false.
     */
    private final MessageListener<SearchResultMessage> searchResultListener = message -> {
        Timber.d("Got search result:" + message.getType());
        handleSearchResults(message);
    };

    /**
     * Only a SUCCESS result shows the toast; any other outcome is ignored.
     */
    private final MessageListener<UpdateConsumerMessage> updateConsumerListener = message -> {

        if (message.getType() == UpdateConsumerMessage.Type.SUCCESS) {

            WhiteLabelMainActivity activity = activityRef.get();

            if (activity != null) {
                activity.showConsumerUpdatedToast();
            }
        }
    };

    /**
     * Searches when no location has been used in this session, or when both locations report
     * accuracy and the new one is strictly more accurate. Example: last 50 m and new 20 m runs a
     * search; new 50 m, or either fix without accuracy, is ignored. The location compared next
     * time is the one newSearchAll reads from the locator, which is not necessarily this argument.
     */
    private void considerExecutingSearch(Location location) {

        if (lastUsedLocation == null || (location.hasAccuracy() && lastUsedLocation.hasAccuracy() &&
                location.getAccuracy() < lastUsedLocation.getAccuracy())) {

            executeSearchAll();
        } else {
            Timber.d("Ignoring update as last location already set to some location in this session");
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The instance arrives later,
     * through beaconServiceConnection.
     */
    private void doBindService() {

        Timber.d("Starting to bind switching service");
        Timber.d("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        if (!isBeaconScanningServiceBound) {

            Timber.d("binding beacon service now");
            isBeaconScanningServiceBound = bindService(
                    BeaconScanningService.getStartIntent(getApplicationContext()),
                    beaconServiceConnection, Context.BIND_AUTO_CREATE);
            Timber.d("binding beacon service now result - " + isBeaconScanningServiceBound);
        } else {
            Timber.d("Starting beacon service - already bound");
        }
    }

    /**
     * Runs at most once: both onCreate (when a cached configuration exists) and the cache observer
     * call this, and initDone stops push and Galvibex from being set up twice.
     */
    private void finishInit() {
        // If galvibexHelper.init throws, initDone stays false, so the next configuration update
        // tries again. initPush catches its own exceptions.
        if (!initDone) {
            initPush();
            galvibexHelper.init();
            initDone = true;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that the secondary dex files are loadable before
        // onCreate runs.
        MultiDex.install(base);
    }

    /**
     * onCreate obtains its collaborators through these public factory methods, so a subclass can
     * supply other instances.
     */
    public DisplayableCache createDisplayableCache(WhiteLabelApplication app) {
        return new DisplayableCache(app);
    }

    public GalvibexHelper createGalvibexHelper(@NonNull WhiteLabelApplication app) {
        return new GalvibexHelperImpl(app);
    }

    /**
     * backgroundLocation comes from a boolean resource read in onCreate.
     */
    public GeoLocator createGeoLocator(Context context,
                                       DisplayableCache displayableCache,
                                       Preferences preferences,
                                       boolean backgroundLocation,
                                       PermissionUtils permissionUtils) {
        return new GeoLocator(context, displayableCache, preferences, backgroundLocation,
                permissionUtils);
    }

    public PermissionUtils createPermissionUtils(@NonNull WhiteLabelApplication app) {
        return new PermissionUtils(app);
    }

    public Preferences createPreferences(@NonNull Context context) {
        return new Preferences(context);
    }

    /**
     * The order matters: clearing lastUsedLocation lets the immediate search run. The listener is
     * added before updates are requested so that no fix is missed. The search with the last known
     * location covers the case where no fresh fix arrives.
     */
    private void doOnApplicationForeground() {

        synchronized (FGBG_LOCK) {
            Timber.d("--- FOREGROUND ---");

            lastUsedLocation = null;

            Timber.d("onApplicationForeground()");

            geoLocator.setInForeground();
            geoLocator.addListener(locationCallback);

            // update location and execute search
            requestLocationUpdates();
            Timber.d("has configuration: " + getDisplayableCache().hasConfiguration());
            // This is safe with a null location, because lastUsedLocation was just cleared and the
            // null check short-circuits.
            considerExecutingSearch(getLastKnownLocation());

            doBindService();

            // On the first foreground the service is usually still null here. onServiceConnected
            // then marks it as foreground itself.
            if (beaconScanningService != null) {
                if (isBeaconScanningServiceBound) {
                    beaconScanningService.setAppInForeground(true);
                }
            }

            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);

            webViewCache.cleanup(null);
        }
    }

    /**
     * A wallet-only search run through searchResultListener. With one type and walletSync false,
     * handleSearchResults updates the wallet cache but does not touch the wallet-sync flags.
     */
    public void executeRefreshWallet() {

        Search.Builder searchBuilder = new Search.Builder();
        searchBuilder.addType(SearchResourceTypes.walletType());

        getSdk().search(searchResultListener, searchBuilder.build());
    }

    /**
     * Synchronized on the application instance, so concurrent callers build and submit their
     * searches one at a time.
     */
    public synchronized void executeSearchAll() {
        podifiSdk.search(searchResultListener, newSearchAll());
    }

    /**
     * Once hasAllSites is set, the call answers from the cache without touching the network.
     * Otherwise it runs a sites-only search of pageSizeAtStartup items. Because that search
     * matches the all-sites test in handleSearchResults, a usable result sets hasAllSites.
     */
    public void executeSearchForSites(final SearchSitesCompletion completion) {
        if (hasAllSites) {
            if (completion != null) {
                completion.onSites(displayableCache.getSites(), true);
            }
            return;
        }
        Timber.d("Executing search for sites now");
        Search.Builder searchBuilder = new Search.Builder();
        searchBuilder.addType(SearchResourceTypes.siteType());
        searchBuilder.setLocation(getLastKnownLocation());
        searchBuilder.setSize(getDisplayableCache().getConfiguration().getPageSizeAtStartup());
        searchBuilder.setDistance(getDisplayableCache().getConfiguration().getSearchRadius());

        // The completion runs after the shared listener has updated the cache, with
        // completedFromCache false, even if the search failed. In that case it gets whatever sites
        // the cache already holds.
        podifiSdk.search(message -> {
            searchResultListener.onMessage(message);

            if (completion != null) {
                completion.onSites(displayableCache.getSites(), false);
            }

        }, searchBuilder.build());
    }

    /**
     * The wallet is refreshed after every sync callback, whatever the sync's outcome.
     */
    public void executeSyncWallet() {
        getSdk().syncWithServer(new MessageListener<SyncWithServerMessage>() {

            @Override
            public void onMessage(SyncWithServerMessage message) {
                executeRefreshWallet();
            }
        });
    }

    public void executeUpdateConsumer(Consumer consumer) {
        getSdk().updateConsumer(updateConsumerListener, consumer);
    }

    public AccessibilityHelper getAccessibilityHelper() {
        return accessibilityHelper;
    }

    /**
     * Never returns null. Before setActivity it returns an empty reference, whose get() is null.
     */
    public WeakReference<WhiteLabelMainActivity> getActivityRef() {

        if (activityRef == null) {
            return new WeakReference<>(null);
        } else {
            return activityRef;
        }
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    public AppConfiguration getAppConfig() {
        return getDisplayableCache().getConfiguration();
    }

    public BeaconScanningService getBeaconScanningService() {
        return beaconScanningService;
    }

    /**
     * The code treats null as not logged in, both when sizing the main search and when replaying a
     * deferred logout.
     */
    @Nullable
    public Consumer getConsumer() {
        return getSdk().getConsumer();
    }

    public CrashlyticsHelper getCrashlyticsHelper() {
        return crashlyticsHelper;
    }

    public void getCurrentLocation(LocationListener listener) {
        geoLocator.getCurrentLocation(listener);
    }

    /**
     * Retries the WebView lookup whenever the cached value is empty or null, so a failed first
     * attempt is repeated. It can still return null.
     */
    public String getDeviceUserAgent() {

        if (!TextUtils.isEmptyOrNull(deviceUserAgent)) {
            return deviceUserAgent;
        }

        setDeviceUserAgent();

        return deviceUserAgent;
    }

    public DisplayableCache getDisplayableCache() {
        return displayableCache;
    }

    public GalvibexHelper getGalvibexHelper() {
        return galvibexHelper;
    }

    public GeoLocator getGeoLocator() {
        return geoLocator;
    }

    public Location getLastKnownLocation() {
        return geoLocator.getLastKnownLocation();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public PermissionUtils getPermissionUtils() {
        return permissionUtils;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public PodifiSdk getSdk() {
        return podifiSdk;
    }

    /**
     * A Facebook logout failure is logged and does not stop the rest of the clearing. The unread
     * wallet count is reset for whichever push mode is active. With push enabled, passing 0 resets
     * the stored count as well as the badges; with push disabled, the badges are zeroed and both
     * stored counts are cleared explicitly.
     */
    public void handleLogoutSuccess() {
        Timber.d("Handling logout success");

        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Timber.e(e, "Could not log out from facebook");
        }

        Timber.d("Handling logout success, clearing after logout, consumer is: " + getSdk().getConsumer());

        getDisplayableCache().clearAfterLogout();
        getPreferences().clearAfterLogout();
        getPreferences().setLoggedInFromFacebook(false);
        getPreferences().setLoggedInFromGoogle(false);
        getPreferences().clearFacebookToken();
        getPreferences().clearInTheMiddleOfFacebookRegistration();
        getPreferences().clearInTheMiddleOfGoogleRegistration();

        Timber.d("Handling logout success, push enabled: " + getPreferences().isPushEnabled());

        if (getPreferences().isPushEnabled()) {
            updateUnreadWalletPushEnabled(0);
        } else {
            updateUnreadWalletPushDisabled(0);
            getPreferences().setUnreadWalletCountPushDisabled(0);
            getPreferences().setLastWalletCount(0);
        }

        getAnalyticsHelper().event(AnalyticsHelper.Event.LOGOUT);
        galvibexHelper.logout();
    }

    public void handleSearchResults(SearchResultMessage message) {
        handleSearchResults(message, false);
    }

    /**
     * The cache is filled only for SUCCESS or FAILED_NO_CONNECTION results that carry a result
     * object. The branches follow the requested search types, not what the result happens to
     * contain. walletSync marks results that came from a server sync, so their wallet outcome is
     * recorded.
     */
    public void handleSearchResults(SearchResultMessage message, boolean walletSync) {

        boolean success = message.getType() == SearchResultMessage.Type
                .SUCCESS;
        boolean failedNoConnection = (message.getType() ==
                SearchResultMessage.Type.FAILED_NO_CONNECTION);

        if ((success || failedNoConnection) && message
                .getResult() != null) {

            // Gathers nearby loyalty schemes and offers by tag name while the loop runs; it is
            // written to the cache in the nearby branch.
            HashMap<String, List<PodifiResourceDisplayable>> searchMap = new HashMap<>();

            for (SearchResourceType type : message.getSearch().getTypes()) {

                String resourceName = type.getName();
                Timber.d("Search result, type:" + type.getName());

                if (resourceName.equals(SearchResourceTypes.siteType().getName())) {

                    List<Site> sites = message.getResult().getSites();
                    Timber.d("Search sites response size:" + sites.size());

                    // Update cache unless all sites are already known

                    if (!hasAllSites) {
                        // Once all sites are known, later site results are dropped until
                        // switchChannel clears the flag.
                        displayableCache.putSites(sites);
                    }

                    // if we just did a search for all sites, we do not have to do it again

                    if (message.getSearch().getSize() == getDisplayableCache().getConfiguration()
                            .getPageSizeAtStartup() &&
                            message.getSearch().getTypes().contains(SearchResourceTypes.siteType()) &&
                            !message.getSearch().getTypes().contains(SearchResourceTypes.walletType())) {

                        Timber.d("setting hasAllSites to true");
                        hasAllSites = true;
                    }

                } else if (resourceName.equals(SearchResourceTypes.heroImageType().getName())) {

                    Timber.d("Got heros from search:" + message.getResult().getHeroImages().size());
                    List<HeroImage> heroImages = message.getResult().getHeroImages();

                    displayableCache.putHeroImages(heroImages);

                    // Only a real success prunes the web view cache against the new hero images.
                    // Results from a no-connection failure update the image cache but leave the
                    // web views alone.
                    if (success) {
                        WebViewCaches.cleanup(webViewCache, heroImages);
                    }

                } else if (resourceName.equals(SearchResourceTypes
                        .welcomeImageType().getName())) {

                    Timber.d("Got welcome images from search:" + message.getResult().getWelcomeImages().size());

                    displayableCache.putWelcomeImages(message.getResult().getWelcomeImages());
                } else if (resourceName.equals(SearchResourceTypes.tagType()
                        .getName())) {

                    List<Tag> tags = message.getResult().getTags();

                    displayableCache.putTags(tags);
                } else if (resourceName.equals(SearchResourceTypes.menuImageType().getName())) {

                    List<HeroImage> menuImages = message.getResult().getMenuImages();

                    displayableCache.putMenuImages(menuImages);

                } else if (resourceName.equals(SearchResourceTypes.configurationType().getName())) {

                    Configuration configuration = message.getResult().getConfiguration();
                    Timber.d("Configuration:" + configuration);

                    // A configuration delivered with FAILED_NO_CONNECTION is not stored; only a
                    // successful result replaces the cached configuration.
                    if (message.getType() == SearchResultMessage.Type.SUCCESS) {

                        // Galvibex needs a configuration; calling init here when none was cached yet
                        // covers the first launch as well as finishInit.
                        if (!displayableCache.hasConfiguration()) {

                            galvibexHelper.init();
                        }

                        displayableCache.putConfiguration(configuration);

                        Activity activity = null;

                        if (activityRef != null) {
                            activity = activityRef.get();
                        }

                        if (activity != null) {
                            // Reapplies the window background so that the visible main activity
                            // reflects the new configuration.
                            ViewUtils.applyWindowBackground(activity);
                        }
                    }

                } else if (resourceName.equals(SearchResourceTypes.nearbyType().getName())) {

                    // Each loyalty scheme or offer is listed under every one of its tags. Example:
                    // an offer tagged food and drink appears in both lists. Items of other classes
                    // go only into the untagged list.
                    List<Object> nearby = message.getResult().getNearby();

                    for (Object object : nearby) {

                        if (LoyaltyScheme.class.isAssignableFrom(object.getClass())) {

                            LoyaltyScheme scheme = (LoyaltyScheme) object;

                            addDisplayablePerTag(scheme.getTags(), PodifiResourceDisplayable
                                    .newInstance(scheme), searchMap);

                        } else if (Offer.class.isAssignableFrom(object.getClass())) {

                            Offer offer = (Offer) object;

                            addDisplayablePerTag(offer.getTags(), PodifiResourceDisplayable
                                    .newInstance(offer), searchMap);
                        }
                    }

                    // The null key holds every nearby item, whatever its class or tags.
                    displayableCache.putSearchDisplayables(null, PodifiResourceDisplayables.newInstance(nearby));

                    for (Map.Entry<String, List<PodifiResourceDisplayable>> displayableEntry :
                            searchMap.entrySet()) {

                        String tag = displayableEntry.getKey();
                        List<PodifiResourceDisplayable> displayables = displayableEntry.getValue();

                        Timber.d("Adding number of search displayables for tag:" + tag + " size:" +
                                displayables.size());

                        displayableCache.putSearchDisplayables(tag, displayables);
                    }
                } else if (resourceName.equals(SearchResourceTypes.walletType().getName())) {

                    List<Object> wallet = message.getResult().getWallet();

                    List<PodifiResourceDisplayable> list = new ArrayList<>();

                    for (Object object : wallet) {
                        list.add(PodifiResourceDisplayable.newInstance(object));
                    }
                    displayableCache.putMyStuff(list);

                    // Sync status is recorded only for sync results or for searches with more than
                    // one type, which excludes the wallet-only refresh. A no-connection result
                    // counts as a failed sync and also marks the wallet data as not updated.
                    if (walletSync || message.getSearch().getTypes().size() > 1) {

                        if (success) {

                            preferences.setWalletSyncSuccess();

                        } else {

                            preferences.setWalletSyncFailed();
                            displayableCache.setMyStuffUpdateFailed();
                        }
                    }
                }
            }
        } else {

            // With no usable result, only sync-driven searches that requested the wallet record a
            // failure; other failures leave the wallet flags unchanged.
            if (walletSync) {

                if (message.getSearch() != null && message.getSearch().getTypes().contains(SearchResourceTypes.walletType())) {
                    preferences.setWalletSyncFailed();
                    displayableCache.setMyStuffUpdateFailed();
                }

            }
        }

        // Any non-success, including a no-connection failure, clears the last used location so
        // that the next location fix retries the search.
        if (message.getType() != SearchResultMessage.Type.SUCCESS) {
            lastUsedLocation = null;
        }

        hasHandledSearch = true;

        if (success) {
            // A positive location radius in the configuration turns geofencing on after each
            // successful search; zero or less removes the fences.
            if (getDisplayableCache().getConfiguration().getLocationRadius() > 0) {
                startRegionMonitoring(getDisplayableCache().getSites());
            } else {
                stopRegionMonitoring();
            }
        }
    }

    public boolean hasCheckedPermissionsForSession() {
        return hasCheckedPermissionsForSession;
    }

    /**
     * Each push credential taken from the remote configuration falls back to its string resource
     * when it is empty or null. Any exception is logged and swallowed, so a push setup failure
     * never stops startup.
     */
    public void initPush() {

        try {
            AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder();

            builder.setAnalyticsEnabled(false);
            builder.setInProduction(true);

            String sender = getDisplayableCache().getConfiguration().getUrbanAirshipGsmSender();

            if (TextUtils.isEmptyOrNull(sender)) {
                sender = getString(R.string.ua_gcmsender);
            }

            builder.setFcmSenderId(sender);

            Timber.d("Push credentials sender:" + sender);

            String appKey = getDisplayableCache().getConfiguration().getUrbanAirshipAppKey();

            if (TextUtils.isEmptyOrNull(appKey)) {
                appKey = getString(R.string.ua_appkey);
            }

            builder.setProductionAppKey(appKey);

            String appSecret = getDisplayableCache().getConfiguration().getUrbanAirshipAppSecret();

            if (TextUtils.isEmptyOrNull(appSecret)) {
                appSecret = getString(R.string.ua_appsecret);
            }

            builder.setProductionAppSecret(appSecret);

            UAirship.takeOff(this, builder.build());

            UAirship.shared().getPushManager().setPushEnabled(true);
            UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

            Timber.d("Pushmanager channel Id on takeoff:" + UAirship.shared().getChannel().getId());

            PodifiNotificationProvider notificationProvider =
                    new PodifiNotificationProvider(this);

            UAirship.shared().getPushManager().setNotificationProvider(notificationProvider);

        } catch (Exception e) {
            Timber.e(e, "Failed to initialize push!");
        }
    }

    /**
     * Called from onCreate and from switchChannel. Each call replaces the SDK reference and stores
     * the key, so the next launch starts on the same channel. A blank whitelabel_version resource
     * falls back to the app's version code.
     */
    public void initSdk(String channelKey) {

        String serverUrl = getString(R.string.sdk_server_url);

        Timber.d("using server url:" + serverUrl);

        String versionName = getString(R.string.whitelabel_version);

        if (TextUtils.isEmptyOrNull(versionName)) {
            versionName = AppUtils.getVersionCode(this);
        }

        Timber.d("whitelabel version:" + versionName);

        PodifiSdkConfiguration podifiSdkConfig = new PodifiSdkConfiguration.Builder().setChannelKey
                (channelKey).setServerUrl(serverUrl).setWhitelabelVersion(versionName).build();

        podifiSdk = PodifiSdkFactory.get(getApplicationContext(), podifiSdkConfig,
                sdkGlobalListener, sdkLocationProvider);

        Timber.d("setting channel key to:" + channelKey);

        getPreferences().setLastChannelKey(channelKey);
    }

    /**
     * Substring matches against the server URL resource, so both can be false for any other
     * server.
     */
    public boolean isConnectingToLiveServer() {
        return getString(R.string.sdk_server_url).contains(LIVE_API_IDENTIFIER);
    }

    public boolean isConnectingToQaServer() {
        return getString(R.string.sdk_server_url).contains(QA_API_IDENTIFIER);
    }

    /**
     * If the remote configuration contains loginAtStartup, its value wins over the local
     * preference. Example: the configuration says false while the preference says true, and the
     * result is false. The result is also false when AppUtils.getApp returns null.
     */
    public boolean isEnforcingLoginOnStartup() {

        WhiteLabelApplication wlApp = AppUtils.getApp(this);

        if (wlApp != null) {

            if (wlApp.getDisplayableCache().getConfiguration().getConfiguration()
                    .asMap().containsKey("loginAtStartup")) {

                return wlApp.getDisplayableCache().getConfiguration().isLoginAtStartup();
            } else {
                return wlApp.getPreferences().isEnforcingLoginOnStartup();
            }
        }

        return false;
    }

    public void loginCompleted() {
        galvibexHelper.login(this);
    }

    /**
     * Records the location it uses as lastUsedLocation before the search is sent, so
     * considerExecutingSearch compares later fixes against it. Logged-in users also get the wallet
     * type and the regular page size; everyone else gets pageSizeAtStartup.
     */
    public Search newSearchAll() {

        Timber.d("Executing search for all getItems except sites!");

        Location location = getLastKnownLocation();

        lastUsedLocation = location;

        Search.Builder searchBuilder = new Search.Builder();
        searchBuilder.addType(SearchResourceTypes.heroImageType());

        if (getAppConfig().shouldFetchSitesAtStartup()) {
            Timber.d("adding sites type to the search");
            searchBuilder.addType(SearchResourceTypes.siteType());
        }

        searchBuilder.addType(SearchResourceTypes.tagType());
        searchBuilder.addType(SearchResourceTypes.nearbyType());
        searchBuilder.addType(SearchResourceTypes.configurationType());

        searchBuilder.addType(SearchResourceTypes.welcomeImageType());

        searchBuilder.addType(SearchResourceTypes.menuImageType());

        searchBuilder.setLocation(location);

        int pageSize;

        double searchRadius = getDisplayableCache().getConfiguration().getSearchRadius();

        searchBuilder.setDistance(searchRadius);

        if (getConsumer() != null) {

            searchBuilder.addType(SearchResourceTypes.walletType());

            pageSize = getDisplayableCache().getConfiguration().getPageSize();
        } else {

            pageSize = getDisplayableCache().getConfiguration().getPageSizeAtStartup();
        }

        searchBuilder.setSize(pageSize);

        Timber.d("Main search, location:" + location + " pagesize:" + pageSize + " distance: "+searchRadius);
        return searchBuilder.build();
    }

    /**
     * Mirrors foreground entry: it stops location updates, detaches the location listener and
     * tells a bound service that the app is in the background. The lifecycle drops only to
     * STARTED, so observers see a pause rather than destruction.
     */
    @Override
    public void onApplicationBackground() {

        synchronized (FGBG_LOCK) {

            Timber.d("--- BACKGROUND ---");

            hasCheckedPermissionsForSession = false;

            geoLocator.setInBackground();
            geoLocator.stopLocationUpdates();
            geoLocator.removeListener(locationCallback);

            Timber.d("Stopped service");

            if (beaconScanningService != null) {
                if (isBeaconScanningServiceBound) {
                    beaconScanningService.setAppInForeground(false);
                }
            }

            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

            webViewCache.cleanup(null);
        }
    }

    @Override
    public void onApplicationForeground() {
        doOnApplicationForeground();
    }

    @Override
    public void onCreate() {
        // The order matters: preferences and permission utils are created before the cache and
        // locator that take them, and the SDK starts before any helper that may use it.
        super.onCreate();

        Timber.plant(LogUtils.getTreeForLogLevel(this));

        Timber.d("Whitelabel Application onCreate()");

        permissionUtils = createPermissionUtils(this);

        preferences = createPreferences(getApplicationContext());

        displayableCache = createDisplayableCache(this);
        displayableCache.addObserver(cacheObserver);

        geoLocator = createGeoLocator(getApplicationContext(), displayableCache, preferences,
                getResources().getBoolean(R.bool.background_location), permissionUtils);

        setDeviceUserAgent();

        String channelKey = getResources().getString(R.string.sdk_channel_key);

        // A stored channel key overrides the resource key, so a channel chosen through
        // switchChannel survives a restart.
        if (!TextUtils.isEmptyOrNull(getPreferences().getLastChannelKey())) {
            channelKey = getPreferences().getLastChannelKey();
        }

        Timber.d("using channel key to initialize sdk:%s", channelKey);

        initSdk(channelKey);

        geofenceHelper = new GeoFenceHelper(this);
        analyticsHelper = new AnalyticsHelper(this);
        galvibexHelper = createGalvibexHelper(this);

        // With a configuration already cached, push and Galvibex start at once; otherwise
        // cacheObserver finishes it when the configuration arrives.
        if (displayableCache.hasConfiguration()) {
            finishInit();
        }

        accessibilityHelper = new AccessibilityHelper(this);
        crashlyticsHelper = new CrashlyticsHelper();

        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

        // The keepalive time of cached web views comes from an integer resource, in seconds.
        webViewCache = new WebViewCache(getResources().getInteger(R.integer.webview_cache_keepalive_seconds));

        DynatraceHelperImpl dynatraceHelper = DynatraceHelperImpl.newInstance(this);
        analyticsHelper.setDynatraceHelper(dynatraceHelper);
    }

    public void requestLocationUpdates() {
        geoLocator.requestLocationUpdates();
    }

    /**
     * Replaces the weak reference on every call. A deferred logout is replayed only if the SDK
     * still has no consumer.
     */
    public void setActivity(WhiteLabelMainActivity activity) {
        activityRef = new WeakReference<>(activity);

        if (logoutCheckFlag) {

            logoutCheckFlag = false;

            if (getConsumer() == null) {
                activity.handleSdkLogout();
            }
        }

        if (displayableCache.hasConfiguration()) {
            ViewUtils.applyWindowBackground(activity);
        }
    }

    /**
     * Creates a throwaway WebView just to read its default user agent string. On an exception, or
     * a null string, the field keeps its previous value.
     */
    private void setDeviceUserAgent() {

        try {

            WebView webView = new WebView(this);

            String userAgentString = webView.getSettings().getUserAgentString();

            Timber.d("User agent string is:" + userAgentString);

            if (userAgentString != null) {
                deviceUserAgent = userAgentString;
            }

        } catch (Exception e) {
            Timber.w(e, "Exception found when getting user agent string from WebView");
        }
    }

    public void setHasCheckedPermissionsForSession() {
        hasCheckedPermissionsForSession = true;
    }

    public void setSplashActivity(SplashScreenActivity splashScreenActivity) {
        splashRef = new WeakReference<>(splashScreenActivity);
    }

    /**
     * Shows the stored unread count for the current push mode on the menu bar and the launcher
     * icon without changing any stored count. Both updates run, and the result is true only if
     * both report success.
     */
    public boolean showUnreadWalletGuiOnly(WhiteLabelActivity activity) {

        boolean result = false;

        if (activity != null && getPreferences() != null) {

            try {

                int unreadWalletCount;

                if (getPreferences().isPushEnabled()) {
                    unreadWalletCount = getPreferences().getUnreadWalletCountPushEnabled();
                } else {
                    unreadWalletCount = getPreferences().getUnreadWalletCountPushDisabled();
                }

                boolean updatedMenuBarCount = updateMenuBarBadgeCount(activity, unreadWalletCount);
                boolean updatedLauncherIconCount = BadgeUtils.updateBadgeWithCount
                        (this, unreadWalletCount);

                result = updatedMenuBarCount && updatedLauncherIconCount;

            } catch (Exception e) {
                Timber.e(e, "Exception thrown when updating unread wallet amount (gui only)");
                return false;
            }
        }

        return result;
    }

    /**
     * The list is only logged; setupFences takes no arguments.
     */
    public void startRegionMonitoring(List<Site> sites) {
        Timber.d("Will start region monitoring for " + sites.size() + " sites");
        geofenceHelper.setupFences();
    }

    public void stopRegionMonitoring() {
        geofenceHelper.removeFences();
    }

    /**
     * Local user state is cleared and hasAllSites reset before initSdk rebuilds the SDK for the
     * new key, so nothing cached from the old channel remains.
     */
    public void switchChannel(String key) {

        handleLogoutSuccess();
        displayableCache.clear();
        hasAllSites = false;
        initSdk(key);

        getAnalyticsHelper().event(AnalyticsHelper.Event.APP_SWITCHED, key);
    }

    /**
     * Shows the given amount as-is and stores nothing; the caller keeps the stored counts.
     */
    public boolean updateUnreadWalletPushDisabled(int unreadWalletAmount) {

        boolean result;

        try {

            boolean updatedMenuBarCount = updateMenuBarBadgeCount(null, unreadWalletAmount);
            boolean updatedLauncherIconCount = BadgeUtils.updateBadgeWithCount
                    (this, unreadWalletAmount);

            result = updatedMenuBarCount && updatedLauncherIconCount;

        } catch (Exception e) {
            Timber.e(e, "Exception thrown when updating unread wallet amount (push disabled)");
            return false;
        }

        return result;
    }

    /**
     * Treats the amount as a change added to the stored count, except that 0 resets it. Example:
     * stored 3 plus 2 gives 5; plus -10 is clamped to 0. When push is disabled it returns false
     * and changes nothing.
     */
    public boolean updateUnreadWalletPushEnabled(int unreadWalletAmount) {

        boolean result = false;

        try {

            if (getPreferences().isPushEnabled()) {

                int wallet = getPreferences().getUnreadWalletCountPushEnabled();

                if (unreadWalletAmount == 0) {
                    wallet = 0;
                } else {
                    wallet += unreadWalletAmount;
                }

                if (wallet < 0) {
                    wallet = 0;
                }

                getPreferences().setUnreadWalletCountPushEnabled(wallet);

                boolean updatedMenuBarCount = updateMenuBarBadgeCount(null, wallet);
                boolean updatedLauncherIconCount = BadgeUtils.updateBadgeWithCount
                        (this, wallet);

                result = updatedMenuBarCount && updatedLauncherIconCount;
            }

        } catch (Exception e) {
            Timber.e(e, "Exception thrown when updating unread wallet amount (push enabled)");
            return false;
        }

        return result;
    }

    /**
     * Null tag lists are skipped. A tag name that occurs twice in one list adds the same
     * displayable to that list twice.
     */
    private void addDisplayablePerTag(List<? extends Tag> tags, PodifiResourceDisplayable displayable, Map<String, List<PodifiResourceDisplayable>> map) {

        if (tags != null) {

            for (Tag nextTag : tags) {

                List<PodifiResourceDisplayable> displayables;

                if (map.containsKey(nextTag.getName())) {

                    displayables = map.get(nextTag.getName());
                } else {
                    displayables = new ArrayList<>();
                }

                displayables.add(displayable);
                map.put(nextTag.getName(), displayables);
            }
        }
    }

    /**
     * Updates the bottom menu bar delegate's badge with the given count.
     *
     * @param activity   activity to update, or null to use the current main activity
     * @param badgeCount count to show on the badge
     * @return false if neither the given activity nor the current main activity is available,
     * otherwise the result of updating the badge.
     */
    private boolean updateMenuBarBadgeCount(WhiteLabelActivity activity, int badgeCount) {

        if (activity == null) {

            if (activityRef != null) {
                activity = activityRef.get();
            }
        }

        if (activity != null) {

            return activity.getBottomMenuDelegate().updateBadge(badgeCount);
        }

        return false;
    }

}
