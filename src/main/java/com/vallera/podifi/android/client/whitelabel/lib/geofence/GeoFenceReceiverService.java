/*
 * Receives geofence transitions and reports dwell time for each triggering fence. onReceive calls
 * goAsync and runs onHandleIntent on a new thread. That method reads the GeofencingEvent and sizes
 * a CountDownLatch to the number of triggering fences. For each fence it sends an ENTRY or EXIT
 * report through the SDK, or, on exit from the refreshing fence named in the intent, gets a
 * location fix and restarts region monitoring. Entry stores a per-beacon dwell record in the app
 * preferences, and exit reads, sends and clears it. Each DwellTimesMessageListener counts the
 * latch down when the SDK answers, and the thread waits on the latch for at most the stay-alive
 * seconds before finishing the broadcast.
 */
package com.vallera.podifi.android.client.whitelabel.lib.geofence;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.push.LocalNotificationHelper;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.DwellTime;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Receives geofence transition broadcasts and reports entry and exit dwell events per triggering
 * fence. The broadcast is held open, off the main thread, until every fence's report is answered
 * or the stay-alive timeout passes.
 */
public class GeoFenceReceiverService extends BroadcastReceiver {

    /**
     * getIntent sets this as the intent action; onHandleIntent logs the action but never filters
     * on it.
     */
    private static final String INTENT_KEY = GeoFenceReceiverService.class.getName() + ".intent.RECEIVED";

    /**
     * Extra holding the request id of the one fence whose exit triggers a site refresh instead of
     * a dwell report; when it is null, equals never matches it, so every exit is reported.
     */
    private static final String KEY_REFRESHING_FENCE = GeoFenceReceiverService.class.getName() + ".refreshingFenceKey";

    /**
     * Extra holding how long onHandleIntent waits on the latch; when it is absent, getIntExtra
     * falls back to SERVICE_STAY_ALIVE_TIME_SECONDS.
     */
    private static final String KEY_STAY_ALIVE_SECONDS = GeoFenceReceiverService.class.getName() + ".stayAliveSeconds";

    /**
     * Default wait, used both by the two-argument getIntent and as the fallback when the extra is
     * missing.
     */
    private static final int SERVICE_STAY_ALIVE_TIME_SECONDS = 15;

    /**
     * Event type strings sent in DwellTime reports: ENTRY from the enter path, EXIT from the exit
     * path.
     */
    private static final String EVENT_TYPE_ENTRY = "ENTRY";

    private static final String EVENT_TYPE_EXIT = "EXIT";

    /**
     * Any stored value of -1 or less counts as no entry on record; returns false as well when
     * getApp yields null.
     */
    private boolean beaconHasDwellTimeRecorded(@NonNull Context context, Beacon beacon) {
        WhiteLabelApplication app = getApp(context);
        return app != null && app.getPreferences().getDwellTimeForBeacon(beacon) > -1;
    }

    /**
     * The cast requires the application class to be a WhiteLabelApplication; any other type throws
     * ClassCastException here.
     */
    private WhiteLabelApplication getApp(@NonNull Context context) {
        return (WhiteLabelApplication) context.getApplicationContext();
    }

    /**
     * Same intent as the three-argument form, with the 15-second default wait.
     */
    public static Intent getIntent(@NonNull final Context context,
                                   @Nullable final String refreshingFenceKey) {
        return getIntent(context, refreshingFenceKey, SERVICE_STAY_ALIVE_TIME_SECONDS);
    }

    /**
     * Explicit intent aimed at this receiver; onHandleIntent reads both extras back from it.
     */
    public static Intent getIntent(@NonNull final Context context,
                                   @Nullable final String refreshingFenceKey,
                                   final int stayAliveSeconds) {
        final Intent intent = new Intent(context, GeoFenceReceiverService.class);
        intent.setAction(INTENT_KEY);
        intent.putExtra(KEY_REFRESHING_FENCE, refreshingFenceKey);
        intent.putExtra(KEY_STAY_ALIVE_SECONDS, stayAliveSeconds);
        return intent;
    }

    /**
     * SDK callback for one dwell report. All listeners from one broadcast share a single latch.
     * The receiver and context are held through weak references, so the listener does not keep
     * them reachable while the report is in flight.
     */
    public static class DwellTimesMessageListener implements MessageListener<DwellTimeMessage> {
        private final CountDownLatch countDownLatch;
        private final WeakReference<GeoFenceReceiverService> receiverRef;
        private final WeakReference<Context> contextRef;

        public DwellTimesMessageListener(Context context, GeoFenceReceiverService receiver, CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
            this.receiverRef = new WeakReference<>(receiver);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onMessage(DwellTimeMessage message) {
            GeoFenceReceiverService receiver = receiverRef.get();
            // On this branch the latch is not counted down, so the waiting thread falls back on
            // the stay-alive timeout for this report.
            if (message == null || receiver == null) {
                Timber.d("Message or receiver null");
            } else {
                Timber.d("Dwell time reported: %s", message.getType());
                Timber.d("Check beacon message result: %s", message.getType());
                WhiteLabelApplication app = receiver.getApp(contextRef.get());
                if (app != null) {
                    Beacon beacon = message.getBeacon();
                    // Only SUCCESS answers lead to a notification; other types still count the
                    // latch down below.
                    if (message.getType() == DwellTimeMessage.Type.SUCCESS) {
                        Timber.d("Beacon uuid: %s", beacon.getUuid());
                        Timber.d("Beacon major: %s", beacon.getMajor());
                        Timber.d("Beacon minor: %s", beacon.getMinor());
                        Timber.d("Beacon screen: %s", beacon.getScreen());
                        Timber.d("Beacon message: %s", beacon.getMessage());
                        Timber.d("Beacon resource: %s", beacon.getResource());
                        Timber.d("Beacon location: %s", beacon.getLocation());
                        Timber.d("Beacon is post: %s", beacon.isPost());
                        // The preferences flag gates both delivery paths below.
                        if (app.getPreferences().getBeaconNotifictionsEnabled()) {
                            // At RESUMED or later the beacon goes to the main activity as a push
                            // that needs a dialog; in any earlier state a system notification is
                            // posted instead.
                            if (app.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                WhiteLabelMainActivity activity = null;
                                // The activity reference itself or its target may be gone, and
                                // either case ends in the log line below.
                                if (app.getActivityRef() != null) {
                                    activity = (WhiteLabelMainActivity) app.getActivityRef().get();
                                }
                                if (activity != null) {
                                    activity.checkHandlePush(
                                            PushHolder.requireDialog(PushHolder.from(beacon)));
                                } else {
                                    Timber.d("App seems to be in foreground but as activity ref null cannot publish beacon notification!");
                                }
                            } else {
                                final LocalNotificationHelper localNotificationHelper = new LocalNotificationHelper(app);
                                final Notification notification = localNotificationHelper.createNotification(beacon);
                                localNotificationHelper.publish(notification);
                            }
                        } else {
                            Timber.d("Not publishing beacon notification as beacon notifications turned off or in location blackout");
                        }
                    }
                } else {
                    Timber.w("Geofencereceiver already null");
                }
                // One count per answered report, whatever the type or notification outcome, once
                // message and receiver are both non-null.
                countDownLatch.countDown();
            }
        }
    }

    /**
     * Returns what the preferences hold for the beacon, as a decimal string. For example, a stored
     * 12 gives "12", and "0" comes back when getApp yields null.
     */
    private String getDwellTimeInMinutes(@NonNull Context context, Beacon beacon) {
        final WhiteLabelApplication app = getApp(context);
        long minutes = 0;
        if (app != null) {
            minutes = app.getPreferences().getDwellTimeForBeacon(beacon);
            Timber.d("Got dwell minutes for beacon: %s of %s", minutes, beacon.getSiteKey());
        }
        return String.valueOf(minutes);
    }


    /**
     * Handles an ENTER or DWELL transition. It keeps a dwell record for the beacon and sends an
     * ENTRY report whose listener counts the shared latch down when answered.
     */
    public void reportDwellTimeWhenUserEntersZone(@NonNull Context context, Beacon beacon, CountDownLatch countDownLatch) {

        final WhiteLabelApplication app = getApp(context);
        if(app == null){
            return;
        }
        // Only writes when no record exists, so a DWELL after an ENTER, or a repeated ENTER, keeps
        // the first record.
        if (!beaconHasDwellTimeRecorded(context, beacon)) {
            Timber.d("Saving dwell time for beacon %s", beacon.getSiteKey());
            app.getPreferences().setDwellTimeForBeacon(beacon);
        }

        final DwellTime.Builder dwellTimeBuilder = new DwellTime.Builder();
        dwellTimeBuilder.setSiteKey(beacon.getSiteKey());
        dwellTimeBuilder.setEventType(EVENT_TYPE_ENTRY);
        // Entry reports carry an empty minutes string; only the exit report carries a value.
        dwellTimeBuilder.setMinutes("");
        final DwellTime dwellTime = dwellTimeBuilder.build();
        getApp(context).getSdk().reportDwellTime(new DwellTimesMessageListener(context, this, countDownLatch), dwellTime);

    }


    /**
     * Sends no report without a recorded entry, and the latch is then counted down at once for
     * this fence. The stored value is read before it is cleared, so the exit report carries it.
     */
    private void reportDwellTimeWhenUserExitsZone(@NonNull Context context, Beacon beacon, CountDownLatch countDownLatch) {

        Timber.d("Reporting dwell time when user exits zone!");
        if (!beaconHasDwellTimeRecorded(context, beacon)) {
            Timber.d("Reporting dwell time when user exits zone - no reporting as no entry time recorded!");
            countDownLatch.countDown();
            return;
        }

        // Report dwell minutes on exit.
        final DwellTime.Builder dwellTimeBuilder = new DwellTime.Builder();
        dwellTimeBuilder.setSiteKey(beacon.getSiteKey());
        dwellTimeBuilder.setEventType(EVENT_TYPE_EXIT);

        final String dwellMinutes = getDwellTimeInMinutes(context, beacon);
        dwellTimeBuilder.setMinutes(dwellMinutes);
        final DwellTime dwellTime = dwellTimeBuilder.build();

        getApp(context).getPreferences().clearDwellTimeForBeacon(beacon);

        Timber.d("Sending dwell time for beacon: %s minutes: %s", beacon.getSiteKey(), dwellMinutes);
        // The listener, not this method, counts the latch down once the SDK answers.
        getApp(context).getSdk().reportDwellTime(new DwellTimesMessageListener(context, this, countDownLatch), dwellTime);
    }

    /**
     * Runs on the worker thread started by onReceive. Returns early on a null intent, a null
     * context, or an event with an error. Otherwise it dispatches each fence and then blocks until
     * the latch reaches zero or the stay-alive time passes.
     */
    private void onHandleIntent(@Nullable final Context context, @Nullable final Intent intent) {
        Timber.d("Handling intent now ... ");
        if (null == intent) {
            return;
        }

        if (context == null) {
            return;
        }

        int stayAliveSeconds = intent.getIntExtra(KEY_STAY_ALIVE_SECONDS, SERVICE_STAY_ALIVE_TIME_SECONDS);

        Timber.d("Intent action is %s", intent.getAction());

        // Goes through getGeofencingEvent, a public non-final method, so a subclass can supply the
        // event.
        GeofencingEvent geofencingEvent = getGeofencingEvent(intent);

        // An error event ends handling without waiting, and onReceive then finishes the broadcast.
        if (geofencingEvent.hasError()) {
            Timber.e("Error with geofence: %s", geofencingEvent.getErrorCode());
            return;
        }

        final int geofenceTransition = geofencingEvent.getGeofenceTransition();
        final String refreshingFenceKey = intent.getStringExtra(KEY_REFRESHING_FENCE);
        final List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        // One count per triggering fence. For example, three fences give a count of 3; each
        // answered report or completed refresh takes one off, and await returns early at 0.
        final CountDownLatch countDownLatch = new CountDownLatch(triggeringGeofences.size());

        for (final Geofence triggeredFence : triggeringGeofences) {
            final String requestId = triggeredFence.getRequestId();

            // DWELL is handled exactly like ENTER, so it can also start a dwell record.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                Timber.d("ENTER %s", requestId);
                // The fence request id is the key Beacon.get resolves into the beacon that is
                // reported.
                final Beacon beacon = Beacon.get(requestId);
                reportDwellTimeWhenUserEntersZone(context, beacon, countDownLatch);
            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                Timber.d("EXIT %s", requestId);

                // Only the fence named by the intent's refreshing key takes this path; its count
                // is taken by refreshSites rather than by a listener.
                if (requestId.equals(refreshingFenceKey)) {
                    Timber.d("Refresh fence exit, refreshing sites, requesting location fix...");
                    WhiteLabelApplication app = getApp(context);
                    if (app != null) {
                        // refreshSites, and with it this fence's count, runs only when a non-null
                        // fix arrives here.
                        app.getCurrentLocation(new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                if (location != null) {
                                    Timber.d("Refreshing sites, got current fix: (%s,%s)", location.getLatitude(), location.getLongitude());
                                    refreshSites(context, countDownLatch, location);
                                } else {
                                    Timber.d("Ignoring null location");
                                }
                            }

                            // The status and provider callbacks are required by LocationListener
                            // and take no action here.
                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {
                                // Nothing for now.

                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                                // Nothing for now.
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                                // Nothing for now.
                            }
                        });

                    }
                } else {
                    final Beacon beacon = Beacon.get(requestId);
                    reportDwellTimeWhenUserExitsZone(context, beacon, countDownLatch);
                }
            }
        }

        // await returns true once every count has been taken and false when the time runs out; an
        // InterruptedException lands in the catch, and handling then ends as normal.
        try {
            final boolean timedOut = countDownLatch.await(stayAliveSeconds, TimeUnit.SECONDS);
            Timber.d("Geofence receiver DONE, timed out: %s", timedOut);
        } catch (Exception e) {
            Timber.w(e, "Failed to execute receiver in time!");
        }
    }

    /**
     * Public wrapper around GeofencingEvent.fromIntent, used by onHandleIntent.
     */
    public GeofencingEvent getGeofencingEvent(Intent intent) {
        return GeofencingEvent.fromIntent(intent);
    }

    /**
     * Wraps the cached sites as displayables, sorts them by distance from the fix, unwraps them in
     * that order, and restarts region monitoring with the sorted list.
     */
    private void refreshSites(@NonNull final Context context, @NonNull final CountDownLatch countDownLatch, final Location location) {
        final WhiteLabelApplication app = getApp(context);
        if (app != null) {
            final List<PodifiResourceDisplayable> podifiResourceDisplayables =
                    PodifiResourceDisplayables.newInstance(app.getDisplayableCache().getSites());
            LocationUtils.sortByLocation(podifiResourceDisplayables, location);
            final ArrayList<Site> sortedSites = new ArrayList<>();
            for (final PodifiResourceDisplayable podifiResourceDisplayable : podifiResourceDisplayables) {
                sortedSites.add(podifiResourceDisplayable.getSite());
            }
            app.startRegionMonitoring(sortedSites);
        }
        // Taken whether or not the app was found, so the refresh fence gives up its one count.
        countDownLatch.countDown();
    }

    @Override
    public void onReceive(@Nullable final Context context, @Nullable final Intent intent) {
        Timber.d("onReceive() for intent %s", intent);
        // The wait runs on its own thread, so the main thread stays free to deliver the location
        // fix and the UI; the broadcast is kept alive until the wait ends.
        final PendingResult pendingResult = goAsync();
        // finish runs after onHandleIntent returns, including after its early returns, which ends
        // the broadcast that goAsync held open.
        new Thread(() -> {
            onHandleIntent(context, intent);
            pendingResult.finish();
        }).start();
    }
}
