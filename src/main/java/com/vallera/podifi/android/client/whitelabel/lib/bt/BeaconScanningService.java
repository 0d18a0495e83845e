/*
 * Runs a background Android service that periodically scans for Bluetooth LE beacons matching the
 * configured beacon UUID, reports zone entry, stay and exit dwell events through the SDK, and
 * shows a dialog or local notification for each successful report. A single Handler drives the
 * scan cycle with START, STOP and DESTROY messages: START begins a scan and queues a STOP after
 * the scan time and the next START after the scan interval. Scan callbacks parse advertising
 * records into uuid, major and minor, check per-beacon blackouts and report ENTRY or ZONE. A
 * repeating timer reports EXIT once a beacon has gone unseen for a minute. The SDK's reply to
 * ENTRY or ZONE sets blackouts, decides whether to notify, and moves the next START to the end of
 * the blackout period.
 */
package com.vallera.podifi.android.client.whitelabel.lib.bt;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.IBeacon;
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.push.LocalNotificationHelper;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.DwellTime;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Binding through LocalBinder gives callers direct access to checkNow, setActivity and
 * setAppInForeground. onCreate must have found a Bluetooth manager, because only then are the maps
 * and preferences created that every later step uses.
 */
public class BeaconScanningService extends Service {

    /**
     * How long to wait before the next START when Bluetooth is found off: 86400000 ms is 24 hours.
     */
    private static final int BLUETOOTH_OFF_SCAN_MS = 86400000;
    /**
     * Message codes handled by ServiceScanningHandler; START is the only one that queues further
     * messages.
     */
    private static final int MESSAGE_START = 1;
    private static final int MESSAGE_STOP = 2;
    private static final int MESSAGE_DESTROY = 3;

    /**
     * Fallbacks kept until populate reads the integer resources; with these values a scan runs for
     * 30 s out of every 300 s.
     */
    private static final int DEFAULT_SCAN_TIME_MS = 30000;
    private static final int DEFAULT_SCAN_INTERVAL_MS = 300000;

    /**
     * Lookup table for bytesToHex, indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Last sighting time per beacon, keyed by uuid + major + minor; the exit check walks this map,
     * and the dwell timer stops once it is empty.
     */
    public HashMap<String, BeaconWithLastScanTime> beaconLastScanTimes;
    /**
     * Entry time per beacon under the same key. Its presence marks a beacon as inside its zone. A
     * ZONE report resets it, so EXIT minutes count from the latest ENTRY or ZONE report.
     */
    public HashMap<String, BeaconWithEntryTime> beaconEntryTimes;
    /**
     * A beacon unseen for more than 60000 ms is treated as having exited.
     */
    public static final int BEACON_DWELL_TIMEOUT = 60 * 1000;
    /**
     * End of each beacon's blackout as an absolute epoch time in ms, keyed by major + minor. While
     * that time lies in the future, sightings of the beacon send no report.
     */
    private Map<String, Long> blackoutsMap;
    /**
     * End of each location's blackout in epoch ms. It suppresses only the notification, not the
     * report or the rescheduling.
     */
    private Map<String, Long> locationBlackoutsMap;
    private DisplayableCache dispCache;
    private PodifiSdk podifiSdk;
    private BluetoothAdapter btAdapter;
    private int currentScanInterval = DEFAULT_SCAN_INTERVAL_MS;
    private int currentScanTime = DEFAULT_SCAN_TIME_MS;
    /**
     * Set only after a start call returns without throwing, and cleared by executeStopBtLeScan.
     * START checks it so that it does not start a second scan over a running one. It is volatile
     * so a read on one thread sees the latest write from another.
     */
    private volatile boolean isScanning = false;
    /**
     * Epoch ms at which the currently queued START fires; scan results compare it with a blackout
     * end to decide whether to pull the next START earlier.
     */
    private long lastStartMessageEnd = -1;
    /**
     * Non-null only while exits are being watched. It is guarded by timerLock because it is
     * started from scan handling and cancelled from the timer's own check and from onDestroy.
     */
    private Timer timer;
    private final Object timerLock = new Object();
    private BeaconScanningHelperReceiver broadcastReceiver;
    private Preferences preferences;
    /**
     * Held weakly so the service does not keep a finished activity alive; the foreground
     * notification path needs it to show the dialog.
     */
    private WeakReference<WhiteLabelMainActivity> activityRef;
    /**
     * Chooses between a dialog and a notification on a successful report, and between low-latency
     * and balanced scan mode.
     */
    private boolean appInForeground;

    /**
     * Created while the service is being constructed, so it uses that thread's looper; all
     * scan-cycle messages are handled there one at a time.
     */
    private final Handler serviceScanningHandler = new ServiceScanningHandler(this);
    /**
     * Serializes SDK replies, so the blackout and notification steps for one reply finish before
     * the next reply starts.
     */
    private final Object checkLock = new Object();

    /**
     * Returned from onBind, so a client in the same process can cast the binder and call the
     * service directly.
     */
    public class LocalBinder extends Binder {
        public BeaconScanningService getService() {
            return BeaconScanningService.this;
        }
    }

    private final IBinder serviceBinder = new LocalBinder();

    /**
     * Static, with a weak service reference, so queued delayed messages such as the 24-hour START
     * do not keep a destroyed service reachable.
     */
    public static class ServiceScanningHandler extends Handler {

        private final WeakReference<BeaconScanningService> beaconScanningServiceRef;
        private final Object lock = new Object();

        public ServiceScanningHandler(BeaconScanningService beaconScanningService) {
            // Binds to the current thread's looper, which is where handleMessage then runs.
            super(Looper.myLooper());
            this.beaconScanningServiceRef = new WeakReference<>(beaconScanningService);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the service has been collected, the message is dropped and nothing is
            // rescheduled, which ends the cycle.
            BeaconScanningService service = beaconScanningServiceRef.get();

            if (service == null)
                return;

            synchronized (lock) {

                // Read once per message, so a populate call between messages changes only later
                // scheduling.
                int intervalMesssageTime = service.currentScanInterval;
                int intervalStopTime = service.currentScanTime;

                switch (msg.what) {
                    case MESSAGE_START:

                        Timber.d("Message start received, scanInterval:" + intervalMesssageTime + " scanTime:" + intervalStopTime);

                        // A null adapter does not count as off. It falls through to the normal
                        // start path, where the start helpers log and skip the scan call.
                        if (service.btAdapter != null && !service.btAdapter.isEnabled()) {
                            Timber.d("Start message received, but bluetooth off, going to sleep for " + BLUETOOTH_OFF_SCAN_MS + " milliseconds or until bluetooth on received");
                            // Both pending messages are dropped so that only the single 24-hour
                            // START stays queued, and any running scan is stopped.
                            removeMessages(MESSAGE_START);
                            removeMessages(MESSAGE_STOP);
                            service.executeStopBtLeScan();
                            service.lastStartMessageEnd = System.currentTimeMillis() + BLUETOOTH_OFF_SCAN_MS;
                            sendMessageDelayed(Message.obtain(this, MESSAGE_START), BLUETOOTH_OFF_SCAN_MS);
                        } else {
                            // With the default values, a START at t = 0 starts scanning, queues
                            // STOP at 30000 ms and the next START at 300000 ms, and replaces any
                            // earlier queued START or STOP. The scheduling runs even if the start
                            // threw, so the cycle tries again at the next interval.
                            if (!service.isScanning) {
                                service.executeStartBtLeScan();
                                removeMessages(MESSAGE_START);
                                removeMessages(MESSAGE_STOP);
                                sendMessageDelayed(Message.obtain(this, MESSAGE_STOP), intervalStopTime);
                                service.lastStartMessageEnd = System.currentTimeMillis() + intervalMesssageTime;
                                sendMessageDelayed(Message.obtain(this, MESSAGE_START), intervalMesssageTime);
                            } else {
                                Timber.d("Not starting scan as already scanning!");
                            }
                        }
                        break;
                    case MESSAGE_STOP:
                        Timber.d("Message end received");

                        // A STOP that comes after the scan has already been stopped, for example
                        // by a blackout hit, only logs.
                        if (service.isScanning) {
                            service.executeStopBtLeScan();
                        } else {
                            Timber.d("Not stopping scan as not scanning");
                        }

                        break;
                    case MESSAGE_DESTROY:
                        Timber.d("Message destroy received");

                        // Null clears every message and posted Runnable on this handler, including
                        // the exit checks posted by the dwell timer.
                        removeCallbacksAndMessages(null);
                        service.executeDestroyBtleScan();
                        break;
                    default:
                        Timber.w("Unknown message what:" + msg.what);
                        break;
                }
            }
        }
    }


    /**
     * Replaces any delayed start with an immediate one. If a scan is already running it is left
     * alone and its pending start is kept.
     */
    public void checkNow() {
        if (!isScanning) {
            serviceScanningHandler.removeMessages(MESSAGE_START);
        }
        serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_START));
    }

    /**
     * Receives the SDK reply to ENTRY and ZONE reports. SUCCESS and the two FAILED types set the
     * beacon blackout and move the next START to its end. Any other type clears the blackout so
     * that the next sighting reports again, and leaves the queued START alone.
     */
    private final MessageListener<DwellTimeMessage> dwellTimeEntryOrStayMessageListener = new MessageListener<DwellTimeMessage>() {
        @Override
        public void onMessage(final DwellTimeMessage message) {
            synchronized (checkLock) {
                Timber.d("Check beacon message result:" + message.getType());
                long blackoutDurationMs = 0;
                final Beacon beacon = message.getBeacon();

                // Without a beacon there is no key for a blackout, so the reply is dropped and the
                // queued START is left as it was.
                if (beacon == null)
                    return;

                if (message.getType() == DwellTimeMessage.Type.SUCCESS) {
                    Timber.d("Beacon uuid:" + beacon.getUuid());
                    Timber.d("Beacon major:" + beacon.getMajor());
                    Timber.d("Beacon minor:" + beacon.getMinor());
                    Timber.d("Beacon screen:" + beacon.getScreen());
                    Timber.d("Beacon message:" + beacon.getMessage());
                    Timber.d("Beacon resource:" + beacon.getResource());
                    Timber.d("Beacon location:" + beacon.getLocation());
                    Timber.d("Beacon isPost: %s", beacon.isPost());

                    boolean isInLocationBlackout = false;

                    // Only a beacon with a non-empty major and minor gets a blackout. Otherwise
                    // blackoutDurationMs stays 0 and the next START is queued to run immediately.
                    if (beacon.getMajor() != null && beacon.getMinor() != null
                            && beacon.getMajor().length() > 0 && beacon.getMinor().length() > 0) {
                        blackoutDurationMs = addBlackout(beacon);
                    }

                    // The location blackout is checked and set in one step. The first success for
                    // a location sets it and notifies; later successes before it ends are silent.
                    // For example, with a 600 s period, a second beacon at the same location
                    // reported 120 s later shows nothing.
                    if (!TextUtils.isEmptyOrNull(beacon.getLocation())) {
                        Long blackout = getLocationBlackout(beacon.getLocation());

                        if (blackout != null && System.currentTimeMillis() < blackout) {
                            Timber.d("Is in location blackout for: " + (blackout - System.currentTimeMillis()) + " ms");
                            isInLocationBlackout = true;
                        } else {
                            Timber.d("Not in location blackout! Adding location blackout now");
                            addLocationBlackout(beacon.getLocation());
                        }
                    }

                    // In the foreground, an in-app dialog is shown through the activity; in the
                    // background, a local notification built from the beacon is posted.
                    if (preferences.getBeaconNotifictionsEnabled() && !isInLocationBlackout) {
                        if (appInForeground) {
                            WhiteLabelMainActivity act = null;

                            if (activityRef != null) {
                                act = activityRef.get();
                            }

                            if (act != null) {
                                final PushHolder ph = PushHolder.from(beacon);
                                act.checkHandlePush(PushHolder.requireDialog(ph));
                            } else {
                                Timber.d("App seems to be in foreground but as activity ref null cannot publish beacon notification!");
                            }
                        } else {
                            // The background path needs the application to build the notification;
                            // with a null application nothing is published.
                            WhiteLabelApplication app = (WhiteLabelApplication) getApplication();

                            if (app != null) {
                                final LocalNotificationHelper notificationList = new LocalNotificationHelper(app);
                                notificationList.publish(notificationList.createNotification(beacon));
                            }
                        }
                    } else {
                        Timber.d("Not publishing beacon notification as beacon notifications turned off or in location blackout");
                    }

                    // Replaces whatever START is queued. With a 300 s blackout period, the next
                    // scan cycle begins 300000 ms from now.
                    serviceScanningHandler.removeMessages(MESSAGE_START);
                    serviceScanningHandler.sendMessageDelayed(serviceScanningHandler.obtainMessage(MESSAGE_START), blackoutDurationMs);
                } else if (message.getType() == DwellTimeMessage.Type.FAILED || message.getType() == DwellTimeMessage.Type.FAILED_INVALID) {
                    // FAILED and FAILED_INVALID are blacked out as well, so a failing server is
                    // not asked about that beacon again until the period ends.
                    Timber.d("Got failed server response, scanning again in:" + currentScanInterval);
                    if (message.getBeacon().getMajor() != null && message.getBeacon().getMinor() != null
                            && message.getBeacon().getMajor().length() > 0 && message.getBeacon().getMinor().length() > 0) {
                        blackoutDurationMs = addBlackout(beacon);
                    }

                    serviceScanningHandler.removeMessages(MESSAGE_START);
                    serviceScanningHandler.sendMessageDelayed(Message.obtain(serviceScanningHandler, MESSAGE_START), blackoutDurationMs);
                } else {
                    // Removing the blackout lets the next sighting of this beacon, from the START
                    // already queued, send a report again.
                    Timber.d("Got failed connection response, not setting blackouts, will execute again soon");
                    removeBlackout(beacon);
                }
            }
        }
    };

    /**
     * Receives the reply to EXIT reports and only logs it, so an exit sets no blackout and does
     * not reschedule scanning.
     */
    private final MessageListener<DwellTimeMessage> dwellTimeMessageListener = new MessageListener<DwellTimeMessage>() {
        @Override
        public void onMessage(final DwellTimeMessage message) {
            Timber.d("Dwell time reported: %s", message.getType());
        }
    };

    /**
     * Returns the period in ms so the caller can delay the next START by it. For example, a
     * configured 300 s at now = 1000000 stores 1300000 and returns 300000; multiplying by 1000L
     * keeps the arithmetic in long.
     */
    private long addBlackout(final Beacon beacon) {
        int blackoutPeriodSec = dispCache.getConfiguration().getBeaconBlackoutPeriod();
        long nowMs = System.currentTimeMillis();
        long finalTime = nowMs + blackoutPeriodSec * 1000L;
        Timber.d("Setting blackout to:" + finalTime + " current time:" + nowMs + "(" + blackoutPeriodSec + " seconds)");
        blackoutsMap.put(beacon.getMajor() + beacon.getMinor(), finalTime);
        return blackoutPeriodSec * 1000L;
    }

    /**
     * Computes the same end time as addBlackout but keys it by the location string; a later call
     * for the same location overwrites the end.
     */
    private void addLocationBlackout(final String location) {
        int blackoutPeriodSec = dispCache.getConfiguration().getBeaconBlackoutPeriod();
        long nowMs = System.currentTimeMillis();
        long finalTime = nowMs + blackoutPeriodSec * 1000L;
        Timber.d("Setting location blackout to:" + finalTime + " current time:" + nowMs + "(" + blackoutPeriodSec + " seconds)");
        locationBlackoutsMap.put(location, finalTime);
    }

    /**
     * True when the last sighting is more than BEACON_DWELL_TIMEOUT old. A beacon last seen 61000
     * ms ago has exited; one last seen 60000 ms ago has not.
     */
    private boolean beaconNotScannedRecently(BeaconWithLastScanTime beaconLastScanTime) {
        long currentTimeMs = System.currentTimeMillis();

        if (currentTimeMs - beaconLastScanTime.getLastScanTime() > BEACON_DWELL_TIMEOUT)
            return true;
        else return false;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. The & 0xFF maps signed bytes
     * onto 0..255, so byte -81 becomes 175, which gives A then F.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return serviceBinder;
    }

    @Override
    @TargetApi(18)
    public void onCreate() {
        super.onCreate();

        // Without a Bluetooth manager the service keeps running but creates no maps, preferences
        // or scan cycle.
        final BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (btManager == null) {
            return;
        } else {

            // populate runs first so that the scan interval, scan time, cache and SDK are in place
            // when the first START is handled.
            populate();
            beaconEntryTimes = new HashMap<>();
            beaconLastScanTimes = new HashMap<>();
            appInForeground = true;

            // Synchronized wrappers, because blackouts are written from SDK replies and read from
            // scan callbacks.
            blackoutsMap = Collections.synchronizedMap(new HashMap<String, Long>());
            locationBlackoutsMap = Collections.synchronizedMap(new HashMap<String, Long>());
            Timber.d("onCreate");
            btAdapter = btManager.getAdapter();
            Timber.d("onCreate() btAdapter:" + btAdapter);
           // Queues the first START; it is handled on the handler's looper, not inside this call.
           serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_START));
            lastStartMessageEnd = System.currentTimeMillis();
            broadcastReceiver = new BeaconScanningHelperReceiver();

            try {
                final IntentFilter filter = new IntentFilter();
                // Screen-on and Bluetooth state changes go to the helper receiver; a failed
                // registration is only logged.
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                getApplicationContext().registerReceiver(broadcastReceiver, filter);
            } catch (Exception ex) {
                Timber.e(ex, "Registering receiver for screen on");
            }

            // The listener reads preferences on each successful reply.
            preferences = new Preferences(getApplicationContext());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");

        // DESTROY clears every queued message, so delayed STARTs do not fire after destroy.
        serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_DESTROY));

        // Stops the dwell timer so that no more exit checks are posted.
        cancelDwellTimer();

        // Wrapped because unregistering a receiver that was never registered throws.
        try {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Timber.w(e, "Exception when Uregistering receiver");
        }
    }

    /**
     * Each start request rereads the configuration and then forces an immediate START when idle;
     * while a scan is running, the handler ignores the extra START.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Timber.d("onStartCommand() intent:" + intent);
        populate();
        if (!isScanning) {
            lastStartMessageEnd = System.currentTimeMillis();
            serviceScanningHandler.removeMessages(MESSAGE_START);
        }
        serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_START));
        // Asks the system to recreate the service and redeliver the last intent if the process is
        // killed.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * The exact object handed to the platform when scanning began. Stopping must pass the same
     * object, so it is replaced only when a new scan starts.
     */
    private Object currentScanCallback = null;

    /**
     * Catches every exception, so a failed start leaves isScanning false and the START cycle keeps
     * running.
     */
    @TargetApi(18)
    private void executeStartBtLeScan() {
        Timber.d("executeStartBtLeScan");

        try {
            if (runningApiLessThanLollipop()) {
                executeStartBtLeScanApi18();
            } else {
                executeStartBtLeScanApi21();
            }

            isScanning = true;
        } catch (Exception ex) {
            Timber.e(ex, "exception when starting le scan");
        }
    }

    @TargetApi(18)
    private void executeStartBtLeScanApi18() {
        Timber.d("Starting BT LE Scan (for API level less than lollipop)");
        currentScanCallback = ScanCallbackHandler.getScanCallback(this);

        if (btAdapter != null) {
            btAdapter.startLeScan((BluetoothAdapter.LeScanCallback) currentScanCallback);
        }
    }

    /**
     * Returns false, so each caller takes the ScanCallback branch.
     */
    private static boolean runningApiLessThanLollipop() {
        return false;
    }

    /**
     * Scans only when the configured beacon UUID parses. It uses low-latency mode in the
     * foreground and balanced mode in the background, and results arrive one by one because the
     * report delay is 0.
     */
    @TargetApi(21)
    private void executeStartBtLeScanApi21() {

        Timber.d("Starting BT LE Scan (for API level lollipop)");
        ScanSettings settings;

        // Read on each start, so a configuration change takes effect at the next START.
        final String beaconUuid = dispCache.getConfiguration().getBeaconUuid();

        ParcelUuid parceluuid = null;

        try {
            parceluuid = ParcelUuid.fromString(beaconUuid);
        } catch (Exception ex) {
            Timber.e(ex, "Could not convert beaconUuid:" + beaconUuid + " to parceluuid");
        }

        if (parceluuid != null) {
            Timber.d("Using beacon uuid:" + beaconUuid);

            if (appInForeground) {
                settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(0L).build();
            } else {
                settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setReportDelay(0L).build();
            }

            currentScanCallback = ScanCallbackHandler.getScanCallback(this);
            if (btAdapter != null) {
                // No scan filter is passed, so every advertisement is delivered and matching
                // happens in handleScanResults.
                btAdapter.getBluetoothLeScanner().startScan(null, settings, (ScanCallback) currentScanCallback);
            } else {
                Timber.d("Cannot scan as bluetooth adapter null");
            }
        } else {
            Timber.d("Cannot scan as no beacon uuid defined in app config");
        }
    }

    /**
     * isScanning is cleared even when no callback exists, as after a start that found no UUID.
     */
    @TargetApi(18)
    private void executeStopBtLeScan() {
        Timber.d("executeStopBtLeScan");

        try {
            if (currentScanCallback != null) {
                if (runningApiLessThanLollipop()) {
                    executeStopBtLeScanApi18();
                } else {
                    executeStopBtLeScanApi21();
                }
            }

            isScanning = false;
        } catch (Exception ex) {
            Timber.e(ex, "Stopping le scan exception");
        }
    }

    @TargetApi(18)
    private void executeStopBtLeScanApi18() {

        try {
            if (btAdapter != null) {
                btAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) currentScanCallback);
            }
        } catch (Exception ex) {
            Timber.e(ex, "Could not stop scan due to");
        }
    }

    @TargetApi(21)
    private void executeStopBtLeScanApi21() {
        try {
            if (btAdapter != null) {
                BluetoothLeScanner scanner = btAdapter.getBluetoothLeScanner();

                if (scanner != null) {
                    scanner.stopScan((ScanCallback) currentScanCallback);
                } else {
                    Timber.e("Could not stop scan as bluetooth adapter is null");
                }
            }

        } catch (Exception ex) {
            Timber.e(ex, "Could not stop scan due to");
        }
    }

    private void executeDestroyBtleScan() {
        Timber.d("executeDestroyBtLeScan");
        executeStopBtLeScan();
    }

    /**
     * The ENTRY report goes out only for a beacon with no entry time, with empty minutes. The
     * last-scan-time update and the timer start happen on every call.
     */
    private void reportDwellTimeWhenUserEntersZone(final Beacon beacon) {

        if (enteringBeaconWithNoEntryTimeRecorded(beacon)) {
            Timber.d("User enters a zone");

            beaconEntryTimes.put(beacon.getUuid() + beacon.getMajor() + beacon.getMinor(),
                    new BeaconWithEntryTime(beacon, System.currentTimeMillis()));

            final DwellTime.Builder dwellTimeBuilder = new DwellTime.Builder();
            dwellTimeBuilder.setUuid(beacon.getUuid());
            dwellTimeBuilder.setMajor(beacon.getMajor());
            dwellTimeBuilder.setMinor(beacon.getMinor());
            dwellTimeBuilder.setEventType("ENTRY");
            dwellTimeBuilder.setMinutes("");

            final DwellTime dwellTime = dwellTimeBuilder.build();

            podifiSdk.reportDwellTime(dwellTimeEntryOrStayMessageListener, dwellTime);
        }

        beaconLastScanTimes.put(beacon.getUuid() + beacon.getMajor() + beacon.getMinor(),
                new BeaconWithLastScanTime(beacon, System.currentTimeMillis()));

        startDwellTimer();
    }

    /**
     * Sends ZONE and resets the entry time to now, so a later EXIT reports the minutes since this
     * report.
     */
    private void reportDwellTimeWhenUserStaysInZone(final Beacon beacon) {

        Timber.d("User stays in a zone");

        beaconEntryTimes.put(beacon.getUuid() + beacon.getMajor() + beacon.getMinor(),
                new BeaconWithEntryTime(beacon, System.currentTimeMillis()));

        final DwellTime.Builder dwellTimeBuilder = new DwellTime.Builder();
        dwellTimeBuilder.setUuid(beacon.getUuid());
        dwellTimeBuilder.setMajor(beacon.getMajor());
        dwellTimeBuilder.setMinor(beacon.getMinor());
        dwellTimeBuilder.setEventType("ZONE");
        dwellTimeBuilder.setMinutes("");

        final DwellTime dwellTime = dwellTimeBuilder.build();

        podifiSdk.reportDwellTime(dwellTimeEntryOrStayMessageListener, dwellTime);

        beaconLastScanTimes.put(beacon.getUuid() + beacon.getMajor() + beacon.getMinor(),
                new BeaconWithLastScanTime(beacon, System.currentTimeMillis()));
    }

    /**
     * An EXIT needs an entry time to compute its minutes, so a beacon never reported as entered
     * sends none. Both map entries are removed so that the next sighting counts as a fresh ENTRY.
     */
    private void reportDwellTimeWhenUserExitsZone(final Beacon beacon) {
        if (exitingBeaconWithNoEntryTimeRecorded(beacon))
            return;

        Timber.d("User exits a zone");

        final DwellTime.Builder dwellTimeBuilder = new DwellTime.Builder();
        dwellTimeBuilder.setUuid(beacon.getUuid());
        dwellTimeBuilder.setMajor(beacon.getMajor());
        dwellTimeBuilder.setMinor(beacon.getMinor());
        dwellTimeBuilder.setEventType("EXIT");
        dwellTimeBuilder.setMinutes(getDwellTimeInMinutes(beacon));
        Timber.d("Dwell time = " + getDwellTimeInMinutes(beacon));

        // Removed only after getDwellTimeInMinutes has read the entry time; reversing the order
        // would make that lookup fail.
        beaconEntryTimes.remove(beacon.getUuid() + beacon.getMajor() + beacon.getMinor());
        beaconLastScanTimes.remove(beacon.getUuid() + beacon.getMajor() + beacon.getMinor());

        final DwellTime dwellTime = dwellTimeBuilder.build();

        podifiSdk.reportDwellTime(dwellTimeMessageListener, dwellTime);
    }

    /**
     * True when the beacon is not in beaconEntryTimes, that is, when it is outside its zone.
     */
    private boolean enteringBeaconWithNoEntryTimeRecorded(final Beacon beacon) {
        BeaconWithEntryTime entryTimeBeacon = beaconEntryTimes.get(beacon.getUuid() + beacon.getMajor() + beacon.getMinor());

        if (entryTimeBeacon == null)
            return true;
        else return false;
    }

    /**
     * Same test as the entry check, used on the exit path to skip beacons that were never entered.
     */
    private boolean exitingBeaconWithNoEntryTimeRecorded(final Beacon beacon) {
        BeaconWithEntryTime entryTimeBeacon = beaconEntryTimes.get(beacon.getUuid() + beacon.getMajor() + beacon.getMinor());

        if (entryTimeBeacon == null)
            return true;
        else return false;
    }

    /**
     * Whole minutes since the recorded entry, rounded down, so 150000 ms gives 2. The entry must
     * exist, which exitingBeaconWithNoEntryTimeRecorded checks first.
     */
    private String getDwellTimeInMinutes(final Beacon beacon) {
        long dwellTime = System.currentTimeMillis() - beaconEntryTimes.get(beacon.getUuid() + beacon.getMajor() + beacon.getMinor()).getEntryTime();
        String dwellTimeString = String.valueOf((dwellTime) / 60000);

        return dwellTimeString;
    }

    /**
     * Only one timer exists at a time. It checks for exits at once and then every 10000 ms, on the
     * service handler's thread, where scan results are also handled.
     */
    private void startDwellTimer() {
        synchronized (timerLock) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        serviceScanningHandler.post(() -> checkIfUserHasExitedZone());
                    }
                }, 0, 10000);
            }
        }
    }

    /**
     * Does nothing when no timer runs. Clearing the field lets startDwellTimer create a new timer
     * later.
     */
    private void cancelDwellTimer() {
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Runs on each timer tick. Each beacon unseen past the timeout gets an EXIT, which removes it
     * from the map being walked. The resulting ConcurrentModificationException ends the pass, and
     * the next tick continues with the entries that remain. The timer is cancelled once the map is
     * empty.
     */
    public void checkIfUserHasExitedZone() {
        Timber.d("Checking beacons");
        try {
            for (Map.Entry<String, BeaconWithLastScanTime> stringBeaconWithLastScanTimeEntry : beaconLastScanTimes.entrySet()) {
                BeaconWithLastScanTime beaconLastScanTime = stringBeaconWithLastScanTimeEntry.getValue();

                Timber.d("Entry = " + stringBeaconWithLastScanTimeEntry.getValue().getLastScanTime());
                if (beaconNotScannedRecently(beaconLastScanTime)) {
                    reportDwellTimeWhenUserExitsZone(beaconLastScanTime.getBeacon());
                }
            }

            if (beaconLastScanTimes.isEmpty()) {
                Timber.d("Beacon dwell timer finishing");
                cancelDwellTimer();
            }
        } catch (ConcurrentModificationException ex) {
            Timber.e(ex, "Concurrent modification exception when checking zone exit");
        }
    }

    /**
     * Uses the same major + minor key that addBlackout writes. Null means no blackout was ever set
     * or it was removed.
     */
    private Long getBlackout(final Beacon beacon) {
        String key = beacon.getMajor() + beacon.getMinor();
        Long value = blackoutsMap.get(key);
        return value;
    }

    private void removeBlackout(final Beacon beacon) {
        Timber.d("Removing blackout for beacon: " + beacon);
        String key = beacon.getMajor() + beacon.getMinor();
        blackoutsMap.remove(key);
    }

    /**
     * Pulls the cache, SDK and scan timings from the application; with no application the previous
     * values stay.
     */
    private void populate() {
        final Application application = getApplication();

        if (application != null) {
            WhiteLabelApplication whiteLabelApp = (WhiteLabelApplication) application;
            dispCache = whiteLabelApp.getDisplayableCache();
            podifiSdk = whiteLabelApp.getSdk();
            // Scan timings come from app resources, not from the cache configuration that supplies
            // the blackout period and beacon UUID.
            currentScanInterval = application.getResources().getInteger(R.integer.beacon_scan_interval_ms);
            currentScanTime = application.getResources().getInteger(R.integer.beacon_scan_time_ms);
        }
    }

    /**
     * Returns the live map, not a copy; scan callbacks write sightings into it directly.
     */
    public HashMap<String, BeaconWithLastScanTime> getBeaconLastScanTimes() {
        return beaconLastScanTimes;
    }

    /**
     * Replaces any earlier activity; only the newest one can receive dialogs.
     */
    public void setActivity(final WhiteLabelMainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * A null location gives null, which the caller treats as no blackout.
     */
    private Long getLocationBlackout(final String location) {
        Long value = null;

        if (location != null) {
            value = locationBlackoutsMap.get(location);
        }

        Timber.d("Found blackout: " + value + " for location:" + location);

        return value;
    }

    /**
     * Explicit intent for starting or binding this service.
     */
    public static Intent getStartIntent(final Context ctx) {
        return new Intent(ctx, BeaconScanningService.class);
    }

    /**
     * Going to the foreground triggers an immediate START, so a new scan uses low-latency mode
     * unless one is already running. Going to the background stops the scan at once and drops the
     * queued STOP; the START already queued then scans in balanced mode.
     */
    public void setAppInForeground(final boolean appInForeground) {
        Timber.d("Beacon scanner app in foreground:" + appInForeground);
        this.appInForeground = appInForeground;

        if (serviceScanningHandler != null) {
            if (appInForeground) {
               serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_START));
            } else {
                serviceScanningHandler.removeMessages(MESSAGE_STOP);
                serviceScanningHandler.sendMessage(Message.obtain(serviceScanningHandler, MESSAGE_STOP));
            }
        }
    }

    /**
     * Builds platform scan callbacks that forward raw advertising bytes to handleScanResults. Each
     * getScanCallback call makes a new instance with its own weak service reference and lock, so
     * the lock serializes only the results from that one callback.
     */
    public static class ScanCallbackHandler<T> {

        private final Object lock = new Object();
        public WeakReference<BeaconScanningService> beaconScanningServiceRef;

        private ScanCallbackHandler() {
        }

        @TargetApi(21)
        public static <T> T getScanCallback(final BeaconScanningService ref) {
            ScanCallbackHandler<Object> call = new ScanCallbackHandler<>();
            call.beaconScanningServiceRef = new WeakReference<>(ref);

            if (BeaconScanningService.runningApiLessThanLollipop()) {
                BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> call.handleScanResults(device, scanRecord, rssi);

                return (T) leScanCallback;
            } else {
                ScanCallback scanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        super.onScanResult(callbackType, result);
                        // Service UUIDs are only logged; matching uses the parsed advertising
                        // payload instead.
                        final ScanRecord scanRecord = result.getScanRecord();

                        if (scanRecord != null && scanRecord.getServiceUuids() != null) {
                            for (int i = 0; i < scanRecord.getServiceUuids().size(); i++) {
                                ParcelUuid parceluuid = scanRecord.getServiceUuids().get(i);
                                Timber.d("Parcel uuid: " + parceluuid.toString());
                            }
                        } else {
                            Timber.d("Scanrecord is null or scanrecord service uuids are null");
                        }

                        // Results without a scan record carry no beacon data and are skipped.
                        if (scanRecord != null) {
                            call.handleScanResults(result.getDevice(), scanRecord.getBytes(), result.getRssi());
                        }
                    }

                    // Batched results are only logged; scanning here sets the report delay to 0.
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        super.onBatchScanResults(results);
                        Timber.d("Batch scan results!");
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        super.onScanFailed(errorCode);
                        Timber.w("Scanning failed with error code: " + errorCode);
                    }
                };

                return (T) scanCallback;
            }
        }

        /**
         * Handles a sighting whose UUID matches the configured one, ignoring case. It records the
         * sighting time and, unless the beacon is in blackout, starts a blackout and sends ENTRY
         * or ZONE. In blackout it stops the current scan and, if the queued START lies beyond the
         * blackout end, moves it to that end. For example, if the blackout ends in 40000 ms and
         * the START is due in 200000 ms, the START is requeued for 40000 ms.
         */
        public void handleScanResultBeacon(final String beaconUuid, final String resultUuid, final String major, final String minor) {
            final BeaconScanningService service = beaconScanningServiceRef.get();

            if (service != null) {

                if (beaconUuid.equalsIgnoreCase(resultUuid)) {
                    boolean inBlackout = false;

                    Long blackout = service.getBlackout(Beacon.get(resultUuid, major, minor));
                    if (blackout != null) {
                        long now = System.currentTimeMillis();

                        if (now < blackout) {
                            inBlackout = true;
                            long waitMillis = blackout - now;
                            Timber.d("In blackout, will wake up in:" + waitMillis + " ms");
                            service.executeStopBtLeScan();

                            if (service.lastStartMessageEnd > blackout) {
                                service.serviceScanningHandler.removeMessages(MESSAGE_START);
                                service.lastStartMessageEnd = blackout;
                                service.serviceScanningHandler.sendMessageDelayed(service.serviceScanningHandler.obtainMessage(MESSAGE_START), waitMillis);
                            }
                        } else {
                            Timber.d("Blackout has expired!");
                        }
                    }

                    // The sighting time is recorded even during blackout, so a beacon seen while
                    // blacked out does not count as exited.
                    Beacon beacon = Beacon.get(resultUuid, major, minor);

                    service.getBeaconLastScanTimes().put(beacon.getUuid() + beacon.getMajor() + beacon.getMinor(),
                            new BeaconWithLastScanTime(beacon, System.currentTimeMillis()));

                    if (!inBlackout) {
                        // The blackout is set at sighting time, before the SDK reply, so repeated
                        // results in the same scan send no further reports; the reply then sets it
                        // again.
                        service.addBlackout(beacon);

                        if (beaconScanningServiceRef.get().enteringBeaconWithNoEntryTimeRecorded(beacon)) {
                            service.reportDwellTimeWhenUserEntersZone(beacon);
                        } else {
                            service.reportDwellTimeWhenUserStaysInZone(beacon);
                        }
                    } else {
                        Timber.d("Not executing check as in blackout for the beacon!");
                    }
                } else {
                    Timber.d("Discovered beacon uuid does not match, looking for: " + beaconUuid + " got:" + resultUuid);
                }
            } else {
                Timber.d("Discarding scan results as beacon uuid to search for is null");
            }
        }

        /**
         * Drops the result until the configuration, its beacon UUID and the SDK are all present.
         * Each advertising structure in the record leads to one handleScanResultBeacon call: an
         * iBeacon structure supplies its fields directly, and any other structure goes through the
         * fixed-offset fallback.
         */
        public void handleScanResults(BluetoothDevice device, byte[] scanRecord, int rssi) {
            synchronized (lock) {
                final BeaconScanningService service = beaconScanningServiceRef.get();
                String uuidIdString;
                String uuidString = "";
                String major = "";
                String minor = "";
                String scanRecordString;

                if (service != null) {
                    final DisplayableCache cache = service.dispCache;
                    final PodifiSdk podifiSdk = service.podifiSdk;

                    if (cache == null || cache.getConfiguration() == null || podifiSdk == null) {
                        Timber.d("Discarding scan results as disp cache or app config is null (no beacon uuid) or sdk is null");
                        return;
                    }

                    final String beaconUuid = cache.getConfiguration().getBeaconUuid();

                    if (beaconUuid == null) {
                        Timber.w("No beacon uuid to look for!");
                        return;
                    }
                    // Splits the raw record into typed advertising structures; an iBeacon
                    // structure comes back as an IBeacon instance.
                    final List<ADStructure> structures = ADPayloadParser.getInstance().parse(scanRecord);

                    for(ADStructure structure : structures) {
                        if (structure instanceof IBeacon) {
                            IBeacon iBeacon = (IBeacon)structure;
                            uuidString = iBeacon.getUUID().toString();
                            major = ""+iBeacon.getMajor();
                            minor = ""+iBeacon.getMinor();
                        } else {
                            // Fall back to reading the beacon fields at fixed offsets of the raw record
                            scanRecordString = bytesToHex(scanRecord);
                            Timber.d("onLeScan, device:" + device + " rssi:" + rssi + " scanRecord:" + scanRecordString);

                            // 58 hex characters are 29 bytes, enough to reach the last minor byte.
                            // Characters 18 to 50 are bytes 9 to 24, the 16-byte UUID. Characters
                            // 50 to 54 and 54 to 58 are the two-byte major and minor, read
                            // big-endian, so 00FF gives 255.
                            if (scanRecordString.length() >= 58) {
                                uuidIdString = scanRecordString.substring(14, 18);
                                uuidString = scanRecordString.substring(18, 50);
                                major = scanRecordString.substring(50, 54);
                                minor = scanRecordString.substring(54, 58);

                                Timber.d("Parsing 1. id   : " + uuidIdString);
                                Timber.d("Parsing 2. uuid : " + uuidString + " = " + convertStrToUuid(uuidString));
                                Timber.d("Parsing 3. major: " + major + " = " + Integer.parseInt(major, 16));
                                Timber.d("Parsing 4. minor: " + minor + " = " + Integer.parseInt(minor, 16));

                                uuidString = convertStrToUuid(uuidString);

                                major = "" + Integer.parseInt(major, 16);
                                minor = "" + Integer.parseInt(minor, 16);
                            }
                        }

                        Timber.d("Beacon data, uuid: %s major: %s minor: %s", uuidString, major, minor);
                        handleScanResultBeacon(beaconUuid, uuidString, major, minor);
                    }
                } else {
                    Timber.e("Cannot handle scan results as beacon scanning reference is NULL!");
                }
            }
        }
    }

    /**
     * Inserts dashes into 32 hex characters as 8-4-4-4-12, the standard UUID text form; null or
     * any other length gives an empty string.
     */
    private static String convertStrToUuid(String uuid){
        StringBuilder sb = new StringBuilder();
        if(uuid!=null && uuid.length()==32){
            sb.append(uuid.substring(0, 8));
            sb.append("-");
            sb.append(uuid.substring(8, 12));
            sb.append("-");
            sb.append(uuid.substring(12, 16));
            sb.append("-");
            sb.append(uuid.substring(16, 20));
            sb.append("-");
            sb.append(uuid.substring(20, 32));
        }
        return sb.toString();
    }
}
