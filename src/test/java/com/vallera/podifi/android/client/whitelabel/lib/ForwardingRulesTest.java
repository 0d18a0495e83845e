/*
 * Tests the screen forwarding handler on its own, with a proxy navigator that records the name of
 * each call, and tests the beacon scanning service with a proxy SDK under Robolectric's clock.
 * routesOf clears the record, forwards one screen and resource pair, and returns a copy, so each
 * assertion sees only the navigator calls of that forward, in order. The beacon tests put a
 * configuration into the application's cache before creating the service, then move time forward
 * on the main looper.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.net.Uri;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwardingHandler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwardingHandler.ScreenResourceForwardingHandlerNavigator;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static com.vallera.podifi.android.client.whitelabel.lib.EventJobsTest.iBeaconAdvert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under pushes, links and beacons: which screen a screen name (and a web link's host) leads
 * to, and when a beacon's entry, stay and exit are reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardingRulesTest {

    private final WhiteLabelApplication app = (WhiteLabelApplication) RuntimeEnvironment.getApplication();
    /**
     * This cache is separate from the application's and starts empty, so menu items affect routing
     * only once a test puts them in.
     */
    private final DisplayableCache cache = new DisplayableCache(app);
    private final List<String> routes = new ArrayList<>();
    /** Records each navigator call by its name without the common prefix (held here: the handler holds it weakly). */
    private final ScreenResourceForwardingHandlerNavigator navigator = (ScreenResourceForwardingHandlerNavigator) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ScreenResourceForwardingHandlerNavigator.class}, (proxy, method, args) -> {
                // Answering toString here keeps any printing of the navigator from recording a
                // route.
                if (method.getName().equals("toString")) return "navigator";
                routes.add(method.getName().replace("onScreenResourceForwarding", ""));
                // Boolean methods answer false and all others null. A primitive boolean return
                // cannot take null, since unboxing it would throw NullPointerException.
                return method.getReturnType() == boolean.class ? false : null;
            });
    /**
     * The handler gets a plain activity that is built but not set up, plus this test's own cache;
     * the third argument is null.
     */
    private final ScreenResourceForwardingHandler handler = new ScreenResourceForwardingHandler(
            Robolectric.buildActivity(Activity.class).get(), navigator, null, cache);

    private List<String> routesOf(String screen, String resource) {
        routes.clear();
        handler.forwardResourceFromAppIndexingHelper(screen, resource);
        return new ArrayList<>(routes);
    }

    @Test
    public void webLinksOpenInTheAppOfTheirHostElseInTheWebView() {
        // Each link is routed by its host whatever screen name comes with it, including lowercase
        // "web" and a mismatched social screen; text that is no link gives only Failed.
        assertEquals(Arrays.asList("ToTwitter"), routesOf("WEB", "https://twitter.com/vallera"));
        assertEquals(Arrays.asList("ToInstagram"), routesOf("TWITTER", "https://www.instagram.com/vallera"));
        assertEquals(Arrays.asList("ToFacebook"), routesOf("web", "https://m.facebook.com/vallera"));
        assertEquals(Arrays.asList("ToWebView"), routesOf("FACEBOOK", "https://vallera.example/menu"));
        assertEquals(Arrays.asList("Failed"), routesOf("WEB", "not a link"));
    }

    @Test
    public void screenNamesPickTheirScreenAndAMatchingMenuItemWins() {
        // Screen names match in either case: "wallet" goes to the wallet, MAP to the site locator,
        // and "account" to the welcome screen.
        assertEquals(Arrays.asList("ToWallet"), routesOf("wallet", null));
        assertEquals(Arrays.asList("ToSiteLocator"), routesOf("MAP", null));
        assertEquals(Arrays.asList("ToWelcome"), routesOf("account", null));
        // An offer needs its key; an unknown screen is not forwarded at all.
        assertEquals(Arrays.asList("Failed"), routesOf("OFFER", ""));
        assertEquals(Collections.emptyList(), routesOf("nowhere", "x"));

        HeroImageResource walletMenu = new HeroImageResource();
        walletMenu.setHeroImageKey("menu-wallet");
        walletMenu.setScreen(HeroImageScreen.WALLET);
        // Once the cache holds a menu image for the wallet screen, the same forward becomes a menu
        // click instead of ToWallet.
        cache.putMenuImages(Collections.singletonList(walletMenu));
        assertEquals(Arrays.asList("AsMenuClick"), routesOf("WALLET", null));
    }

    @Test
    public void aPushThatAsksFirstOnlyShowsItsDialog() {
        // The MAP push is wrapped as one that needs a dialog first, so the only call recorded is
        // ShowDialog and no MAP route follows.
        handler.forwardResource(PushHolder.requireDialog(PushHolder.from(HeroImageScreen.MAP, null)));
        assertEquals(Arrays.asList("ShowDialog"), routes);
    }

    @Test
    public void deepLinksSkipTheirFirstPathSegment() {
        // In /app/account the first segment "app" is skipped and "account" leads to the welcome
        // screen, so the call returns true. In /account nothing is left after the skip, so it
        // returns false and records no route.
        assertTrue(handler.forwardResourceAppLinkUri(Uri.parse("https://podifi.example/app/account")));
        assertEquals(Arrays.asList("ToWelcome"), routes);
        routes.clear();
        assertEquals(false, handler.forwardResourceAppLinkUri(Uri.parse("https://podifi.example/account")));
        assertEquals(Collections.emptyList(), routes);
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The scanner's own clock is Robolectric's here, so a minute passes at once. */
    @Test
    @Config(instrumentedPackages = "com.vallera.podifi.android.client.whitelabel.lib.bt")
    public void beaconReportsEntryThenStayAfterItsBlackoutThenExitAfterAMinuteUnseen() {
        // The UUID string has to match the UUID carried in iBeaconAdvert, and the blackout is 30
        // s.
        Map<String, Object> brand = new HashMap<>();
        brand.put("beaconUuid", "f7826da6-4fa2-4e98-8024-bc5b71e0893e");
        brand.put("beaconBlackoutPeriod", 30);
        app.getDisplayableCache().putConfiguration(Configuration.get(brand));
        List<String> reports = new ArrayList<>();
        // Records each reportDwellTime call as "<event> <minutes>", taken from the DwellTime in
        // the second argument; every other call returns null.
        PodifiSdk sdk = (PodifiSdk) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PodifiSdk.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("reportDwellTime")) {
                        reports.add(((DwellTime) args[1]).getEventType() + " " + ((DwellTime) args[1]).getMinutes());
                    }
                    return null;
                });
        BeaconScanningService scanner = Robolectric.setupService(BeaconScanningService.class);
        // The SDK field is replaced after setup, so every report from here on goes to the
        // recording proxy.
        ReflectionHelpers.setField(scanner, "podifiSdk", sdk);
        // The callback is tied to this scanner and is called directly; no Bluetooth scan is
        // started.
        ScanCallback scan = BeaconScanningService.ScanCallbackHandler.getScanCallback(scanner);
        ScanResult advert = iBeaconAdvert(app.getSystemService(BluetoothManager.class).getAdapter());

        // At 0 s the first sighting reports ENTRY. The sighting at 20 s falls inside the 30 s
        // blackout, and the one at 35 s comes after it, so it reports ZONE.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        later(20);
        // Within the 30 s blackout the beacon is not reported again; after it, it is still there.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        later(15);
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        // The exit checks are the test's own: the service's timer thread would race them on the real clock.
        ReflectionHelpers.callInstanceMethod(scanner, "cancelDwellTimer");
        // At 94 s the beacon was last seen 59 s ago, at 35 s, so the check reports nothing.
        later(59);
        scanner.checkIfUserHasExitedZone();
        assertEquals(Arrays.asList("ENTRY ", "ZONE "), reports);
        // Gone once unseen for more than a minute; the exit counts whole minutes since the last report.
        later(61);
        scanner.checkIfUserHasExitedZone();
        assertEquals(Arrays.asList("ENTRY ", "ZONE ", "EXIT 2"), reports);
    }

    /** Turning local promotions on during a scan asks for a check; the scan after it still comes. */
    @Test
    @Config(instrumentedPackages = "com.vallera.podifi.android.client.whitelabel.lib.bt")
    public void aCheckDuringAScanKeepsTheNextScan() {
        // No blackout is set here; only the UUID is needed for the scanner to look for the beacon.
        Map<String, Object> brand = new HashMap<>();
        brand.put("beaconUuid", "f7826da6-4fa2-4e98-8024-bc5b71e0893e");
        app.getDisplayableCache().putConfiguration(Configuration.get(brand));
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BeaconScanningService scanner = Robolectric.setupService(BeaconScanningService.class);
        // One second lets the service start its first scan, which registers exactly one callback.
        later(1);
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        // The check is asked for while that first scan is still running.
        scanner.checkNow();
        // The scan runs 30 s; the next one starts 5 minutes after this one began.
        later(31);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        later(270);
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
