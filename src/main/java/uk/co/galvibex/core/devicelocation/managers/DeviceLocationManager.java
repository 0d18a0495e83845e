package uk.co.galvibex.core.devicelocation.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class DeviceLocationManager {

    // Power mode the location manager will work within. Constants below relate to the google play
    // library.
    public enum LOCATION_MANAGER_MODE {
        BALANCED_POWER,
        HIGH_ACCURACY,
        LOW_POWER,
        NO_POWER,
    }

    public static final long UPDATE_INTERVAL = 1000 * 10;
    public static final long FASTEST_INTERVAL = 1000 * 5;

    // Request code to use when launching the resolution activity
    private static final int REQUEST_CHECK_SETTINGS = 0x8349;

    // Listener for location updates.
    private LocationListener mLocationListener;

    // Google Play API client.
    private static GoogleApiClient mGoogleApiClient;

    // Request for devices location.
    private static LocationRequest mLocationRequest;

    // Phones last location.
    private static Location mLastLocation;

    // Observable for location changes.
    public BehaviorSubject<Location> mLocationBehaviorSubject = BehaviorSubject.create();
    public PublishSubject<Integer> mGooglePlayServicesStatusCodeSubject = PublishSubject.create();

    // Power mode used initially and after stop().
    private static final LOCATION_MANAGER_MODE DEFAULT_MANAGER_MODE = LOCATION_MANAGER_MODE.NO_POWER;

    public DeviceLocationManager(Context context) {

        // The request and client are static fields, so building a second manager replaces those
        // shared by every instance.
        mLocationRequest = LocationRequest.create();

        // Starts in NO_POWER, so no updates are asked for until start() sets a real priority.
        setPriorityMode(DEFAULT_MANAGER_MODE);

        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        // Every fix is stored as the last location and pushed to subscribers; the BehaviorSubject
        // replays the latest one to anyone who subscribes later.
        mLocationListener = location -> {
            mLastLocation = location;
            mLocationBehaviorSubject.onNext(location);
        };

        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @SuppressWarnings("MissingPermission")
            @Override
            public void onConnected(@Nullable Bundle bundle) {

                int coarseSelfPermission = ContextCompat
                        .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                int fineSelfPermission = ContextCompat
                        .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                // Updates are only requested when at least one location permission is held; with
                // neither, onConnected does nothing and no status code is emitted.
                if ((coarseSelfPermission == PackageManager.PERMISSION_GRANTED || fineSelfPermission == PackageManager.PERMISSION_GRANTED)) {
                    LocationServices.FusedLocationApi

                    // This listener is for location requests which are already created by the manager
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener).setResultCallback(status -> {
                        if (status.isSuccess()) {
                            mGooglePlayServicesStatusCodeSubject.onNext(status.getStatusCode());

                            // Permission is checked again because it may have been revoked between
                            // the request and this callback.
                            int coarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                            int finePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                            if (coarsePermission == PackageManager.PERMISSION_GRANTED || finePermission == PackageManager.PERMISSION_GRANTED) {
                                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                                // getLastLocation may return null when no fix exists yet, so
                                // nothing is emitted in that case.
                                if (lastLocation != null) {
                                    mLastLocation = lastLocation;
                                    mLocationBehaviorSubject.onNext(mLastLocation);
                                }
                            }
                        } else {
                            mGooglePlayServicesStatusCodeSubject.onNext(status.getStatusCode());
                        }
                    });
                }
            }

            @Override
            public void onConnectionSuspended(int error) {
                // The suspension cause shares one stream with Play Services status and connection
                // error codes, so subscribers cannot tell them apart by source.
                mGooglePlayServicesStatusCodeSubject.onNext(error);
            }
        });

        mGoogleApiClient.registerConnectionFailedListener(connectionResult -> mGooglePlayServicesStatusCodeSubject.onNext(connectionResult.getErrorCode()));
    }

    /**
     * Sets the fastest update interval.
     */
    private void setFastestInterval(long milliseconds) {
        if (mLocationRequest != null) {
            mLocationRequest.setFastestInterval(milliseconds);
        }
    }

    /**
     * Sets the manager's update interval.
     */
    private void setInterval(long milliseconds) {
        if (mLocationRequest != null) {
            mLocationRequest.setInterval(milliseconds);
        }
    }

    /**
     * A null mode leaves the priority unchanged; the request must already exist, as it is
     * dereferenced without a check.
     */
    private void setPriorityMode(LOCATION_MANAGER_MODE locationManagerModeBalancedPower) {
        if (locationManagerModeBalancedPower == LOCATION_MANAGER_MODE.BALANCED_POWER) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } else if (locationManagerModeBalancedPower == LOCATION_MANAGER_MODE.HIGH_ACCURACY) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (locationManagerModeBalancedPower == LOCATION_MANAGER_MODE.LOW_POWER) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else if (locationManagerModeBalancedPower == LOCATION_MANAGER_MODE.NO_POWER) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        }
    }

    /**
     * Checks the location settings and shows the resolution dialog if they need changing.
     */
    public void bringUpLocationsServicesDialogIfRequired(Activity activity) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        builder.build());

        result.setResultCallback(settingsCheckResult -> {
            final Status status = settingsCheckResult.getStatus();
            switch (status.getStatusCode()) {
                // Only RESOLUTION_REQUIRED is acted on; success and other codes are ignored, and a
                // failed intent send is swallowed.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {

                        //TODO send error to report
                    }
                    break;
            }
        });
    }

    /**
     * Returns last location.
     *
     * @return Observable<Location>
     */
    public Observable<Location> getLastLocation() {
        // Emits the value held at call time, which is null until the first fix arrives.
        return Observable.just(mLastLocation);
    }

    /**
     * Returns an Observable which gets status codes from Google Play Services. (Consider stripping
     * out {@link ConnectionResult#getResolution()} and adding support to handle Google Pays
     * provided resolutions).
     *
     * @return Observable<Integer>
     */
    public Observable<Integer> getStatusCodeObservable() {
        return mGooglePlayServicesStatusCodeSubject.asObservable();
    }

    /**
     * @return An observable which is notified when the phones current location changes.
     */
    public Observable<Location> getUpdateObservable() {
        return mLocationBehaviorSubject.asObservable();
    }

    /**
     * Call when the application close to stop location services.
     */
    public void onDestroy() {
        mGoogleApiClient.disconnect();
    }

    /**
     * Starts the location manager, registers for location updates from
     * LocationServices.FusedLocation provider {@link LocationServices#FusedLocationApi#requestLocationUpdates(GoogleApiClient,
     * LocationRequest, LocationListener)}.
     * <p>
     * Power Modes which can be used with the {@link LOCATION_MANAGER_MODE} param:
     * <p>
     * {@link LOCATION_MANAGER_MODE#BALANCED_POWER} uses location techniques (such as wifi) to
     * determine the devices rough location. By default this is set to city level.
     * <p>
     * {@link LOCATION_MANAGER_MODE#HIGH_ACCURACY} requests the most accurate locations. By default
     * this uses device sensors for example {@link Sensor#TYPE_GYROSCOPE} and {@link
     * Sensor#TYPE_ACCELEROMETER}. These hardware counter parts can produce a very accurate location.
     * <p>
     * {@link LOCATION_MANAGER_MODE#LOW_POWER} requests city level accuracy.
     * <p>
     * While the application is running and registered for location updates registered callback
     * {@link LocationListener#onLocationChanged(Location)} will intermittently update.
     *
     * @param locationManagerModeBalancedPower
     *         A balance between power an accuracy of the provided coordinates..
     *         {@link LOCATION_MANAGER_MODE#BALANCED_POWER} By default uses passive location inputs
     *         to determine the devices rough location.
     *         {@link LOCATION_MANAGER_MODE#HIGH_ACCURACY} Increases accuracy at the expense of
     *         power.
     *         <p>
     *         By default uses GPS, meaning location services must be enabled to access this
     *         feature.
     *         {@link LOCATION_MANAGER_MODE#LOW_POWER} Requests city level accuracy. {@link
     *         LOCATION_MANAGER_MODE#NO_POWER} Can request updates against whatever other geofence
     *         applications request.
     * @param interval
     *         How often your application wants to be updated with location updates.
     * @param fastestInterval
     *         Define how often you want to receive location coordinates. This method takes in a
     *         fastest interval. The Fastest constant is a safeguard if all your applications
     *         register for location applications.
     * @see FusedLocationProviderApi#requestLocationUpdates(GoogleApiClient, LocationRequest,
     * LocationListener)
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    synchronized public void start(LOCATION_MANAGER_MODE locationManagerModeBalancedPower, long interval,
                                   long fastestInterval) {
        // Settings are changed before connecting because the request is only sent to the fused
        // provider from onConnected.
        setPriorityMode(locationManagerModeBalancedPower);
        setFastestInterval(fastestInterval);
        setInterval(interval);

        // A connected or connecting client is reconnected so that onConnected runs again and
        // re-registers with the new settings; connect() alone would not do this.
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.reconnect();
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Stops registration from location updates by creating a new request which fetches locations
     * when others applications register for
     * location updates.
     *
     */
    public void stop() {
        // The priority changes and a connected client is reconnected so that onConnected re-sends
        // the request with the new mode.
        setPriorityMode(DEFAULT_MANAGER_MODE);
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.reconnect();
        }
    }
}
