/*
 * Pages get RxJava streams over the cached locations: the data manager is read on io, results are
 * ordered or filtered by distance from the device's last known position, and they arrive on the
 * main thread. The ordered stream is an RxJava 2 Observable bridged over the data manager's RxJava
 * 1 stream.
 */
package uk.co.galvibex.core.business.managers;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.business.exceptions.NoLocationError;
import uk.co.galvibex.core.business.models.local.AutoValue_LatLng;
import uk.co.galvibex.core.business.models.local.LatLng;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.LocationUtils;
import uk.co.galvibex.core.devicelocation.managers.DeviceLocationInteractor;

/**
 * Facade of the locations for the pages and modules: the work runs on the io scheduler and the
 * results arrive on the main thread.
 */
public class BusinessInteractor {

    private final BusinessesDataManager mDataManager;
    private final DeviceLocationInteractor mDeviceLocationInteractor;

    public BusinessInteractor() {
        // Resolved once at construction, so the instance keeps the data manager the auth component
        // held at that moment.
        mDataManager = Injector.getInstance().getAuthComponent().getBusinessesDataManager();
        mDeviceLocationInteractor = new DeviceLocationInteractor();
    }

    public Single<LocationEntity> getLocation(int locationId) {
        // A null from the data manager becomes a NoLocationError, so subscribers get either a
        // location or an error; toSingle also fails if the stream ends with no value.
        return mDataManager.getLocation(locationId)
                .flatMap(location -> location != null ? rx.Observable.just(location)
                        : rx.Observable.<LocationEntity>error(new NoLocationError()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle();
    }

    /**
     * The cached locations, nearest first once the device's position is known (delivered on the
     * main thread).
     */
    public io.reactivex.Observable<List<LocationEntity>> subscribeToOrderedLocations() {
        // subscribeOn puts the first subscribe, including the initial dao read, on io; later
        // emissions, and the sort in map, run on whichever thread published them.
        rx.Observable<List<LocationEntity>> ordered = mDataManager.subscribeToLocations()
                .subscribeOn(Schedulers.io())
                .map(this::orderByDistance)
                .observeOn(AndroidSchedulers.mainThread());
        return io.reactivex.Observable.create(emitter -> {
            // tryOnError drops an error that arrives after the RxJava 2 side is disposed instead
            // of routing it to the global handler; disposing also unsubscribes the RxJava 1 side.
            rx.Subscription subscription = ordered.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete);
            emitter.setCancellable(subscription::unsubscribe);
        });
    }

    private List<LocationEntity> orderByDistance(List<LocationEntity> locations) {
        Location device = mDeviceLocationInteractor.getLastLocation();
        // A copy is sorted because the incoming list is the one the subject holds and replays to
        // other subscribers; with no device position the data manager's order is kept.
        List<LocationEntity> ordered = new ArrayList<>(locations);
        if (device != null) {
            // Collections.sort is stable, so locations at equal distance keep their order;
            // distances are recomputed in every comparison.
            Collections.sort(ordered, (a, b) -> Float.compare(LocationUtils.distanceTo(a, device), LocationUtils.distanceTo(b, device)));
        }
        return ordered;
    }

    /**
     * Brings the cached locations in step with the registry around the device's position.
     */
    public Completable requestOrderedLocationUpdate() {
        // defer reads the device location at subscribe time on io, not when this method is called;
        // with no location the registry is requested with a null position.
        return Completable.defer(() -> {
            Location device = mDeviceLocationInteractor.getLastLocation();
            LatLng latLng = device != null ? new AutoValue_LatLng(device.getLatitude(), device.getLongitude()) : null;
            return mDataManager.requestLocationUpdate(latLng);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cached locations whose name matches (SQL LIKE pattern) within the radius in metres of the
     * given position.
     */
    public Single<List<LocationEntity>> searchLocations(String name, LatLng latLng, int radiusMeters) {
        return mDataManager.searchLocations(name)
                .map(list -> {
                    List<LocationEntity> result = new ArrayList<>();
                    for (LocationEntity location : list) {
                        // The radius is inclusive and ignored when latLng is null; with 500 m, a
                        // match 320 m away is kept and one 800 m away is dropped.
                        if (latLng == null || LocationUtils.distanceTo(location, latLng) <= radiusMeters) {
                            result.add(location);
                        }
                    }
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle();
    }
}
