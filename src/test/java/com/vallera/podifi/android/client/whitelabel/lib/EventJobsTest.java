/*
 * Tests of what arrives from outside while the app runs: a push through the Urban Airship
 * PushManager, links resolved by the package manager, a Bluetooth LE scan result fed to the beacon
 * scanner's callbacks, geofence transition broadcasts and a return from the background. launch()
 * keeps the ActivityController of the main screen so a test can stop and restart it, while the
 * other tests use start() or build activities directly. Cards over the main screen are found in
 * act_main_lower_dialog_container, notifications through the NotificationManager shadow, and
 * server-side effects through PlatformServer's records of dwell reports and published hero images.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.Geofence;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.IntentForwardingActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogCardFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

import host.StubServers;
import stubs.platform.PlatformServer;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What reaches the app from outside while it runs: a push while the app is away, deep and
 * app-index links, a beacon seen nearby, a geofence entered, and the refresh on coming back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class EventJobsTest {

    /**
     * The Robolectric application of the running test, cast so its cache and services can be
     * reached.
     */
    private final WhiteLabelApplication app = (WhiteLabelApplication) RuntimeEnvironment.getApplication();

    /** As start(), but keeps the main screen's controller, so the user can leave and come back. */
    private ActivityController<WhiteLabelMainActivity> launch() throws InterruptedException {
        // The stub servers start before the splash screen, which loads from them.
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so once found it is kept in
        // next[0] and the poll short-circuits.
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        ActivityController<WhiteLabelMainActivity> main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup();
        // The main screen counts as launched only once its home tiles (HeroImagesFragment) show.
        assertTrue(waitFor(() -> main.get().getCurrentFragment() instanceof HeroImagesFragment));
        return main;
    }

    private static String shownOffer(WhiteLabelMainActivity main) throws InterruptedException {
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
        // Offers are compared by displayed name, so tests check the offer the server answered
        // with, not just the key sent.
        return ((OfferDetailFragment) main.getCurrentFragment()).getDisplayable().getName();
    }

    private Notification lastNotification() {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The newest notification is the last in the shadow's list; an empty list gives null so
        // callers can poll for one.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** The card over the main screen (push, beacon or geofence dialog), once shown. */
    private static Fragment card(WhiteLabelMainActivity main) throws InterruptedException {
        // The container is polled until it holds a DialogCardFragment, then read again to return
        // it.
        assertTrue(waitFor(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.act_main_lower_dialog_container) instanceof DialogCardFragment));
        return main.getSupportFragmentManager().findFragmentById(R.id.act_main_lower_dialog_container);
    }

    @Test
    public void pushWhileAwayPostsANotificationThatOpensTheOffer() throws Exception {
        ActivityController<WhiteLabelMainActivity> main = launch();
        // Pausing and stopping puts the app in the background; a push delivered then is checked as
        // a notification, while the visible case below gets a card.
        main.pause().stop();

        Bundle extras = new Bundle();
        extras.putString("screen", "OFFER");
        extras.putString("resource", "off-harbour");
        extras.putString("title", "Fish tonight");
        extras.putString("alert", "Fish and chips by the sea");
        assertNotNull(UAirship.shared().getPushManager().deliverPush(new PushMessage(extras)));
        // lastNotification() is read without waiting, so posting must happen during deliverPush.
        Notification posted = lastNotification();
        assertEquals("Fish tonight", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Tapping the notification opens the main screen on the push's offer, which the stand-in finds by key.
        posted.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        // A new main activity is built from that intent, as the system would start it.
        WhiteLabelMainActivity opened = Robolectric.buildActivity(WhiteLabelMainActivity.class, open).setup().get();
        assertEquals("Harbour fish supper", shownOffer(opened));
    }

    @Test
    public void aPushAnsweredWhileVisibleLeavesNoCardOverTheOffer() throws Exception {
        WhiteLabelMainActivity main = launch().get();
        Bundle extras = new Bundle();
        extras.putString("screen", "OFFER");
        extras.putString("resource", "off-harbour");
        extras.putString("alert", "Fish and chips by the sea");
        UAirship.shared().getPushManager().deliverPush(new PushMessage(extras));
        // Answering the push's card by its single button must open the offer it names.
        card(main).requireView().findViewById(R.id.notification_card_lower_single_button).performClick();
        assertEquals("Harbour fish supper", shownOffer(main));
        // The answered card goes, and with it the dimmed backdrop it laid over the screen.
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.act_main_lower_dialog_container) == null));
    }

    /** Follows a link as the system would: resolves it to the app's activity, which hands it to a fresh main screen. */
    private WhiteLabelMainActivity follow(String link) {
        // The BROWSABLE category matches what a browser sends; the link must resolve to
        // IntentForwardingActivity through the manifest before the test goes on.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(IntentForwardingActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        IntentForwardingActivity forwarding = Robolectric.buildActivity(IntentForwardingActivity.class,
                view.setClass(app, IntentForwardingActivity.class)).setup().get();
        // The forwarding activity is expected to start the main screen, which is built from the
        // intent it started.
        return Robolectric.buildActivity(WhiteLabelMainActivity.class, shadowOf(forwarding).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deepLinkAndAppIndexLinkOpenTheirOffers() throws Exception {
        // Straight into the app from the link, before its menu has loaded: the offer stays once the menu comes.
        StubServers.startAll();
        WhiteLabelMainActivity cold = follow("https://podifi.example/app/offer/off-harbour");
        assertEquals("Harbour fish supper", shownOffer(cold));
        assertTrue(waitFor(() -> !app.getDisplayableCache().getMenuImages().isEmpty()));
        // Thirty steps of 200 ms idle six seconds of main-looper time, long enough for work that
        // follows the menu load to run before the offer is checked again.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("Harbour fish supper", shownOffer(cold));

        start();
        // The app-index form puts the package name where a host goes, then /podifi/<screen>/<key>.
        assertEquals("Burger for a fiver", shownOffer(follow("http://" + app.getPackageName() + "/podifi/OFFER/off-burger")));
    }

    /** An iBeacon advert: flags, then Apple's iBeacon block with the brand's UUID, major 1 and minor 7. */
    static ScanResult iBeaconAdvert(BluetoothAdapter adapter) {
        byte[] advert = {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 21, (byte) 0xF7, (byte) 0x82, 0x6D, (byte) 0xA6, 0x4F, (byte) 0xA2,
                0x4E, (byte) 0x98, (byte) 0x80, 0x24, (byte) 0xBC, 0x5B, 0x71, (byte) 0xE0, (byte) 0x89, 0x3E, 0, 1, 0, 7, (byte) 0xC5};
        // ScanRecord.parseFromBytes is hidden from the public API, so it is reached by reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advert));
        // The result pairs a device at a fixed address with the record, a signal strength of -60
        // and a timestamp of 0.
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, 0);
    }

    @Test
    public void beaconSeenNearbyChecksInAndShowsTheSitesWelcome() throws Exception {
        StubServers.startAll();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // The adapter is switched on before the scanner exists.
        shadowOf(adapter).setEnabled(true);
        assertTrue(waitFor(() -> app.getDisplayableCache().hasConfiguration()));
        // The system creates the scanner when the app binds it on coming to the foreground.
        BeaconScanningService scanner = Robolectric.setupService(BeaconScanningService.class);
        // Makes bindService for the scanner's component connect to this instance's binder, so the
        // app talks to the service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BeaconScanningService.class), scanner.onBind(null));
        WhiteLabelMainActivity main = start();
        // Scanning has started once a callback is registered on the LE scanner.
        assertTrue(waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()));

        ScanResult seen = iBeaconAdvert(adapter);
        // The callbacks are copied first, so a callback that stops or restarts scanning while
        // handling the result cannot change the list being looped over.
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        }

        // The stand-in knows this beacon as King Street's and answers with its welcome and offer.
        TextView title = card(main).requireView().findViewById(R.id.notification_card_lower_title_textview);
        assertEquals("Welcome to King Street", title.getText().toString());
        card(main).requireView().findViewById(R.id.notification_card_lower_single_button).performClick();
        // The card's single button must open the offer named in the server's beacon answer.
        assertEquals("Free coffee", shownOffer(main));
    }

    /** Play services fills the app's geofence intent with the transition and the fence it crossed, and sends it. */
    private Intent crossed(int transition, String fenceId) {
        // A 100 m circle around the same coordinates as the offers' location; only the transition
        // and request id vary between tests.
        Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(51.5074, -0.1278, 100)
                .setTransitionTypes(transition).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        return GeoFenceReceiverService.getIntent(app, "refresh")
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", new Location("fused"));
    }

    @Test
    public void geofenceEnteredWhileAwayPostsTheSitesWelcome() throws Exception {
        ActivityController<WhiteLabelMainActivity> main = launch();
        main.pause().stop();
        // The dwell-report count before the broadcast is the baseline; the first new report sits
        // at that index.
        int reports = PlatformServer.start().dwellReports().size();

        app.sendBroadcast(crossed(Geofence.GEOFENCE_TRANSITION_ENTER, "site-king-st"));

        assertTrue(waitFor(() -> PlatformServer.start().dwellReports().size() > reports));
        // The report text must be exactly "ENTRY " with its trailing space.
        assertEquals("ENTRY ", PlatformServer.start().dwellReports().get(reports));
        assertTrue(waitFor(() -> lastNotification() != null));
        assertEquals("Welcome to King Street", lastNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void leavingTheRefreshFenceLeavesTheMainThreadFree() throws Exception {
        launch();
        // With location allowed, the refresh asks the fused client for a fix, which answers on the main thread.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Real elapsed time across the broadcast and idling the main looper must stay under 5
        // seconds.
        long start = System.currentTimeMillis();
        app.sendBroadcast(crossed(Geofence.GEOFENCE_TRANSITION_EXIT, "refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void leavingAFenceNeverEnteredEndsTheBroadcastAtOnce() throws Exception {
        StubServers.startAll();
        boolean[] done = {false};
        long start = System.currentTimeMillis();
        // In an ordered broadcast the result receiver runs last, after every other receiver of the
        // intent has finished, so done turns true only when the app's receiver has ended it.
        app.sendOrderedBroadcast(crossed(Geofence.GEOFENCE_TRANSITION_EXIT, "site-king-st"), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, null, 0, null, null);
        assertTrue(waitFor(() -> done[0]));
        // The whole round, from sending to the final receiver, must take under 5 seconds of real
        // time.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void comingBackRefreshesTheTilesTheStandInChanged() throws Exception {
        ActivityController<WhiteLabelMainActivity> main = launch();
        main.pause().stop();
        String hero = "{\"heroImageKey\": \"hero-fish\", \"imageUrl\": \"http://localhost:8091/img/hero-fish.png\","
                + " \"screen\": \"OFFER\", \"resource\": \"off-harbour\", \"screenTitle\": \"Fish\", \"order\": 3}";
        // The new hero image is published while the app is stopped, so only the return can pick it
        // up.
        PlatformServer.start().publishHeroImage(hero, false);
        try {
            // Restarting and resuming stands for coming back to the app; the cache must then hold
            // the new tile's key.
            main.restart().resume();
            assertTrue(waitFor(() -> app.getDisplayableCache().getHeroImages().stream()
                    .anyMatch(image -> "hero-fish".equals(image.getHeroImageKey()))));
        } finally {
            // The same hero image published again with true, in finally so it runs even if the
            // wait fails.
            PlatformServer.start().publishHeroImage(hero, true);
        }
    }
}
