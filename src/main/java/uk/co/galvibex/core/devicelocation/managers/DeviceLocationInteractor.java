/*
 * Keeps the latest location in one static BehaviorSubject shared by all instances, so every
 * interactor sees fixes pushed through the static update method.
 */
package uk.co.galvibex.core.devicelocation.managers;

import android.location.Location;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The device's position for the pages: the last fix of the shared device location manager.
 */
public class DeviceLocationInteractor {

    private static final BehaviorSubject<Location> sLocations = BehaviorSubject.create();

    /**
     * Called with each new fix (by the device location manager's owner or the host app).
     */
    public static void onLocationUpdate(Location location) {
        // Null fixes are dropped, so the stored value is never replaced by null.
        if (location != null) {
            sLocations.onNext(location);
        }
    }

    public Observable<Location> subscribeToLocationUpdates() {
        // A new subscriber gets the last fix at once, then later ones; asObservable stops callers
        // from pushing values.
        return sLocations.asObservable();
    }

    @Nullable
    public Location getLastLocation() {
        // Null before the first fix arrives.
        return sLocations.getValue();
    }
}
