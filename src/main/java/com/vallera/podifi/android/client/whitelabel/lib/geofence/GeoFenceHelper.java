/*
 * Keeps the platform geofences in line with a set of cached sites, registering one fence per site
 * plus a wide refresh fence around the device's last known location. setupFences checks
 * permissions and a 10-second guard, then collectSites picks up to 99 sites. processRemovals
 * unregisters remembered fences that are no longer wanted. processAdditions then passes only sites
 * not already remembered to processFences, which registers them. The geofences list is the
 * in-memory record of registered site fences, updated from task callbacks.
 * processingFencesTimestamp is the shared in-progress marker, cleared when processFences finishes
 * or when collectSites fails. All fences share one PendingIntent, so they can be removed together.
 */
package com.vallera.podifi.android.client.whitelabel.lib.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LocationUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ObjectUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayables;
import com.vallera.podifi.android.sdk.model.Site;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class GeoFenceHelper {
    /**
     * Used as the request id of the refresh fence and also put into the receiver intent, so an
     * event for it can be told apart from site fences, whose ids are site keys.
     */
    private static final String KEY_REFRESHING_GEOFENCE = GeoFenceHelper.class.getName() + ".refreshFence";
    /**
     * Radius in meters of the refresh fence around the device; site fence radii come from the site
     * or the app configuration instead.
     */
    private static final int REFRESHING_GEOFENCE_RADIUS = 10000;

    /**
     * Fixed request code, so every call to getPendingIntent resolves to the same PendingIntent;
     * removing all fences by PendingIntent depends on that.
     */
    private static final int INTENT_FENCE_REQUEST_CODE = 1212431;
    /**
     * Cap on fences per registration; collectSites takes MAX_FENCES - 1 sites so that, with the
     * refresh fence, one request holds at most 100.
     */
    private static final int MAX_FENCES = 100;

    /**
     * Site fences believed to be registered, without the refresh fence; held only in memory, so it
     * starts empty for every new instance.
     */
    private final CopyOnWriteArrayList<GeofenceSite> geofences;
    private final GeofencingClient geofencingClient;
    private final WhiteLabelApplication application;
    private final Object lock = new Object();
    /**
     * Zero means no setup is in progress, otherwise the start time in milliseconds of the current
     * setup; read and written only while holding lock.
     */
    private long processingFencesTimestamp = 0;

    public GeoFenceHelper(WhiteLabelApplication application) {
        this.application = application;
        this.geofencingClient =  LocationServices.getGeofencingClient(application);
        geofences = new CopyOnWriteArrayList<>();
    }

    /**
     * Lets the next setupFences call run at once instead of waiting out the 10-second window.
     */
    private void clearLockTimestamp() {
        synchronized (lock) {
            processingFencesTimestamp = 0;
        }
    }

    /**
     * Runs under lock from setupFences; removal and addition continue in task callbacks, so the
     * timestamp stays set until processFences ends. A SecurityException from processRemovals is
     * only logged and leaves the timestamp set, so a new setup waits for the 10-second window.
     */
    private void collectSites() {
        try {
            Location location = application.getLastKnownLocation();
            Timber.d("Setting up fences now, current location: %s", location);

            List<PodifiResourceDisplayable> sites = PodifiResourceDisplayables.newInstance(
                    application.getDisplayableCache().getAllSites());
            LocationUtils.sortByLocation(sites, location);

            // A HashSet drops sites equal under GeofenceSite.equals; sites without a location
            // never equal another instance, so each of them is kept.
            Set<GeofenceSite> desiredGeofenceSites = new HashSet<>();
            // At most 99 sites are taken from the sorted list; for example 150 cached sites give
            // 99 desired fences, leaving one slot for the refresh fence.
            for (int i = 0; i < (MAX_FENCES - 1) && i < sites.size(); i++) {
                desiredGeofenceSites.add(GeofenceSite.from(sites.get(i).getSite(), application.getAppConfig()));
            }
            try {
                processRemovals(desiredGeofenceSites, location);
            } catch (SecurityException e) {
                Timber.e(e, "Security exception");
            }
        } catch (Exception e) {
            Timber.e(e, "Exception when setting up fences");
            clearLockTimestamp();
        }
    }

    /**
     * @return a PendingIntent to start the service which will handle geofence notifications
     */
    private PendingIntent getPendingIntent() {
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for this request code, and FLAG_MUTABLE
        // lets the location service add the geofencing event extras to the broadcast.
        return PendingIntent.getBroadcast(application, INTENT_FENCE_REQUEST_CODE, GeoFenceReceiverService.getIntent(application, KEY_REFRESHING_GEOFENCE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * cleared is the success flag of the removal task. On success only removedFences leave the
     * remembered list. On failure the list is emptied, so every desired site is registered again;
     * because request ids match, this replaces what the service already holds.
     */
    private void processAdditions(boolean cleared, List<GeofenceSite> removedFences, Collection<GeofenceSite> desiredGeofences, Location location) {
        Timber.d("Removing geo fences result was success: %s", cleared);
        if (cleared) {
            geofences.removeAll(removedFences);
        } else {
            // can't keep track of these fences any longer as we are unable to unregister them
            geofences.clear();
        }
        Timber.d("After removal, updated remembered geofence tracking list count: %s fences", geofences.size());

        // remove fences that are already remembered
        for (GeofenceSite remembered : geofences) {
            desiredGeofences.remove(remembered);
        }
        Timber.d("Will be adding %s new fences (+1 refresh fence update)", desiredGeofences.size());
        // Uses the same PendingIntent as removal, so a later removal by intent also covers these
        // fences.
        processFences(desiredGeofences, getPendingIntent(), application.getAppConfig().getLocationRadius(), location);
    }

    /**
     * Registers a fence for each of the given geofence sites (sites with lat/long coordinates) together with
     * a refresh fence around the current location.
     */
    @SuppressLint("MissingPermission")
    private void processFences(Collection<GeofenceSite> desiredFences, PendingIntent intent,
                               int defaultLocationRadius, Location currentLocation) {
        // When the configured radius is zero or less, nothing is registered and the method only
        // clears the timestamp, so the fences just removed stay removed.
        if (defaultLocationRadius > 0) {
            ArrayList<Geofence> fences = new ArrayList<>();
            int count = 0;
            for (GeofenceSite site : desiredFences) {
                Location location = site.getLocation();
                if (location != null) {
                    // sites beyond the fence limit are skipped
                    if (count < MAX_FENCES) {
                        try {
                            String locationRadiusString = site.getLocationRadius();
                            int locationRadius;
                            if (locationRadiusString != null) {
                                try {
                                    // A site radius of "250" gives 250 meters; null, "0" or an
                                    // unparsable string such as "abc" fall back to the configured
                                    // default radius.
                                    locationRadius = Integer.parseInt(locationRadiusString);
                                    if (locationRadius == 0) {
                                        locationRadius = defaultLocationRadius;
                                    }
                                } catch (Exception e) {
                                    Timber.e(e, "Failed to parse radius string to int: %s", locationRadiusString);
                                    locationRadius = defaultLocationRadius;
                                }
                            } else  {
                                locationRadius = defaultLocationRadius;
                            }

                            String siteKey = site.getSiteKey();
                            String name = site.getName();

                            Geofence.Builder geofenceBuilder = new Geofence.Builder();
                            geofenceBuilder.setCircularRegion(location.getLatitude(), location.getLongitude(), locationRadius);
                            // The site key is the request id, which processRemovals passes to
                            // remove a single fence.
                            geofenceBuilder.setRequestId(siteKey);
                            int delay = application.getAppConfig().getGeofenceLoiteringDelay();
                            // A positive loitering delay replaces enter with dwell, so an event
                            // fires only after the device stays inside that long; exit is reported
                            // in both cases.
                            if (delay > 0) {
                                geofenceBuilder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT |
                                    Geofence.GEOFENCE_TRANSITION_DWELL);
                                geofenceBuilder.setLoiteringDelay(delay);
                            } else {
                                geofenceBuilder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                        Geofence.GEOFENCE_TRANSITION_EXIT);
                            }
                            geofenceBuilder.setExpirationDuration(Geofence.NEVER_EXPIRE);
                            int responsiveness = application.getAppConfig().getGeofenceNotificationResponsiveness();
                            // A value of zero or less leaves the builder's default responsiveness
                            // in place.
                            if (responsiveness > 0) {
                                geofenceBuilder.setNotificationResponsiveness(responsiveness);
                            }
                            Geofence geofence = geofenceBuilder.build();
                            fences.add(geofence);
                            // Only built fences are counted, so sites without a location do not
                            // use up the limit.
                            count++;

                            String locationLogString = (site.getLocation() != null ?
                                    site.getLocation().getLatitude() + "," + site.getLocation().getLongitude() : "");
                            Timber.d("Adding fence %s (%s, %s, %s radius: %s)",
                                    count, name, siteKey, locationLogString, locationRadius);
                        } catch (SecurityException e) {
                            Timber.e(e, "Security exception when registering location fence");
                        }
                    }
                } else {
                    Timber.w("Location is null for site: %s", site.getName());
                }
            }
            // The refresh fence follows the device: each call builds a new one around the current
            // location, and its fixed request id replaces the existing refresh fence instead of
            // adding a second one. With no location it is skipped.
            if (currentLocation != null) {
                try {
                    Geofence geofence = new Geofence.Builder()
                            .setCircularRegion(currentLocation.getLatitude(), currentLocation.getLongitude(), REFRESHING_GEOFENCE_RADIUS)
                            .setRequestId(KEY_REFRESHING_GEOFENCE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .build();
                    fences.add(geofence);

                    String locationLogString = (currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                    Timber.d("Adding fence %s (%s, %s, %s radius: %s)",
                            count + 1, "refresh", locationLogString, KEY_REFRESHING_GEOFENCE, REFRESHING_GEOFENCE_RADIUS);
                } catch (SecurityException e) {
                    Timber.e(e, "Security exception when registering refresh location fence");
                }
            } else {
                Timber.w("Cannot register user fence as current location is null");
            }
            try {
                Timber.d("Adding geofences now");
                Timber.d("Geo responsiveness: %s loitering delay: %s",
                        application.getAppConfig().getGeofenceNotificationResponsiveness(),
                        application.getAppConfig().getGeofenceLoiteringDelay());
                // No request is sent when there is nothing to add, for example when every desired
                // site is already remembered and the current location is null.
                if (fences.size() > 0) {
                    // The initial trigger matches the transition types: with a loitering delay, a
                    // device already inside a fence reports dwell, otherwise enter.
                    int triggeringBehaviour = GeofencingRequest.INITIAL_TRIGGER_ENTER;
                    if (application.getAppConfig().getGeofenceLoiteringDelay() > 0) {
                        triggeringBehaviour = GeofencingRequest.INITIAL_TRIGGER_DWELL;
                    }
                    geofencingClient.addGeofences(new GeofencingRequest.Builder().addGeofences(fences)
                            .setInitialTrigger(triggeringBehaviour).build(), intent)
                            .addOnCompleteListener(task -> {
                                Timber.d("Adding geofences done, success: %s", task.isSuccessful());
                                if (task.isSuccessful()) {
                                    // Records the newly registered sites without duplicating ones
                                    // already remembered; the refresh fence is never recorded.
                                    geofences.addAllAbsent(desiredFences);
                                    Timber.d("After adding, now remembering %s tracked geofences", geofences.size());
                                } else {
                                    Timber.e("Failed to add fences, going to clear the existing fence list");
                                    // An empty list makes the next processRemovals remove every
                                    // fence by PendingIntent and register all desired sites again.
                                    geofences.clear();
                                }
                            });
                }
            } catch (SecurityException e) {
                Timber.e(e, "Security exception");
            }
        }
        Timber.d("Setupfences DONE");
        // Runs as soon as the add request is issued, before its callback, and also when nothing
        // was registered.
        clearLockTimestamp();
    }

    @SuppressLint("MissingPermission")
    private void processRemovals(Collection<GeofenceSite> desiredFences, final Location location) {
        final List<GeofenceSite> toBeRemovedFences = new ArrayList<>(geofences);
        Timber.d("Currently tracking %s fences (remembered fences)", geofences.size());
        // fences for removal - remember what is no longer needed
        toBeRemovedFences.removeAll(desiredFences);
        Timber.d("Fences that we should not be tracking any more count: %s", toBeRemovedFences.size());
        for (GeofenceSite site : toBeRemovedFences)
        {
            Timber.d("Fence to remove: %s", site);
        }

        final PendingIntent intent = getPendingIntent();

        // When nothing is stale, the remove call is skipped and additions run at once, still under
        // lock.
        if (toBeRemovedFences.isEmpty() && geofences.size() > 0) {
            // nothing to remove, go straight to additions
            processAdditions(true, toBeRemovedFences, desiredFences, location);
        }
        else if (toBeRemovedFences.size() == (MAX_FENCES - 1) || geofences.size() == 0
                || application.getAppConfig().getLocationRadius() == 0) {
            // Removing by PendingIntent drops every fence, including the refresh fence. This path
            // is used when all 99 remembered fences are stale, or when nothing is remembered: on a
            // first run or after a failure, which also clears fences left by an earlier instance.
            // It is also used when the configured radius is zero, and then no fences remain
            // afterwards.
            Timber.d("Removing all fences using pending intent");
            geofencingClient.removeGeofences(intent).addOnCompleteListener(task ->
                    processAdditions(task.isSuccessful(),
                            toBeRemovedFences, desiredFences, location));
        } else {
            // For example, remembered {A, B, C} and desired {B, C, D} give stale [A], which is
            // removed by its site key while the refresh fence stays registered.
            Timber.d("Removing individual fences");
            ArrayList<String> fenceTags = new ArrayList<>();
            for (GeofenceSite remembered : toBeRemovedFences) {
                fenceTags.add(remembered.siteKey);
            }
            geofencingClient.removeGeofences(fenceTags).addOnCompleteListener(task ->
                    processAdditions(task.isSuccessful(), toBeRemovedFences, desiredFences, location));
        }
    }

    /**
     * Removes every fence registered through this helper's PendingIntent, including the refresh
     * fence. The remembered list is cleared so a later setup registers the fences again.
     */
    public void removeFences() {
        // Clearing first means a setupFences call made during the removal sees an empty list and
        // takes the remove-all path; the timestamp is not touched.
        geofences.clear();
        geofencingClient.removeGeofences(getPendingIntent()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Timber.d("Removed all geofences, task was successful: %s", task.isSuccessful());
            }
        });
    }

    /**
     * Skips all work without the background_location resource flag or background location
     * permission. The guard uses the absolute difference, so a timestamp of 0 passes at once,
     * while a call 4000 ms after the previous start returns without doing anything.
     */
    public void setupFences() {
        Timber.d("setupFences called!");
        if (application == null
                || !application.getResources().getBoolean(R.bool.background_location)
                || !application.getPermissionUtils().hasBackgroundLocationPermissions()) {
            Timber.w("Cannot setup fences as there are no location permissions given or application reference is null somehow");
        } else {
            synchronized (lock) {
                final long diff = Math.abs(System.currentTimeMillis() - processingFencesTimestamp);
                // skip if a setup started less than 10 seconds ago
                if (diff < 10000) {
                    Timber.d("setupFences already processing, returning (NOT starting a duplicate setup), difference in millis with previous request: %s", diff);
                } else {
                    Timber.d("setupFences collectSites(), diff: %s processing timestamp: %s",
                            diff, processingFencesTimestamp);
                    processingFencesTimestamp = System.currentTimeMillis();
                    collectSites();
                }
            }
        }
    }

    /**
     * Snapshot of a site together with the configuration values that shape its fence; equality
     * decides which remembered fences are stale and which desired ones are already registered.
     */
    public static class GeofenceSite {
        public String siteKey;

        public String locationRadius;

        public int loiteringDelay;

        public int responsiveness;

        public int defaultLocationRadius;

        public String name;

        public Location location;

        /**
         * Copies the configuration-derived fields too, so a change of default radius, loitering
         * delay or responsiveness makes every site unequal to its remembered copy, and all fences
         * are removed and registered again.
         */
        public static GeofenceSite from(Site site, AppConfiguration appConfig) {
            GeofenceSite gfSite = new GeofenceSite();
            gfSite.siteKey = site.getSiteKey();
            gfSite.defaultLocationRadius = appConfig.getLocationRadius();
            gfSite.locationRadius = site.getLocationRadius();
            gfSite.loiteringDelay = appConfig.getGeofenceLoiteringDelay();
            gfSite.responsiveness = appConfig.getGeofenceNotificationResponsiveness();
            gfSite.location = site.getLocation();
            gfSite.name = site.getName();

            return gfSite;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) return false;
            GeofenceSite that = (GeofenceSite) obj;
            boolean response = defaultLocationRadius == that.defaultLocationRadius &&
                    loiteringDelay == that.loiteringDelay &&
                    responsiveness == that.responsiveness &&
                    ObjectUtils.equals(this.siteKey, that.siteKey) &&
                    ObjectUtils.equals(this.locationRadius, that.locationRadius) &&
                    ObjectUtils.equals(this.name, that.name);
            // Coordinates are compared by numeric BigDecimal value. If either side lacks a
            // location the sites are unequal, so such a site is never matched against a remembered
            // one.
            if (this.location != null && that.location != null) {
                response &= BigDecimal.valueOf(this.location.getLatitude()).compareTo(BigDecimal.valueOf(that.location.getLatitude())) == 0
                        && BigDecimal.valueOf(this.location.getLongitude()).compareTo(BigDecimal.valueOf(that.location.getLongitude())) == 0;
            } else {
                // sites without a location are never considered equal
                response = false;
            }

            return response;
        }

        @Override
        public int hashCode() {
            // Coordinates enter the hash only when present, matching equals, which compares them
            // only in that case.
            if (location != null) {
                return ObjectUtils.hash(defaultLocationRadius, siteKey, locationRadius, loiteringDelay,
                        responsiveness, name, location.getLatitude(), location.getLongitude());
            } else {
                return ObjectUtils.hash(defaultLocationRadius, siteKey, locationRadius, loiteringDelay,
                        responsiveness, name);
            }
        }

        @NotNull
        @Override
        public String toString() {
            return String.format("GeofenceSite, name: %s key: %s location: %s",
                    name, siteKey, location != null ? location.getLatitude() + "," + location.getLongitude() : "");
        }

        public Location getLocation() { return location; }

        public String getLocationRadius() { return locationRadius; }

        public String getName() { return name; }

        public String getSiteKey() { return siteKey; }

        /**
         * Private, so instances come only from from().
         */
        private GeofenceSite() { }

    }
}
