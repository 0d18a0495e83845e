/*
 * Locations flow from the web store into LocationDao and out through a BehaviorSubject:
 * getFreshLocationRegistry compares revisions, rewrites the registry, fetches changed locations
 * and their businesses, then republishes the table. Single reads and searches go straight to the
 * dao, with getLocation fetching on a miss. No method here sets a scheduler, so dao work runs
 * where the subscriber puts it.
 */
package uk.co.galvibex.core.business.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import uk.co.galvibex.core.business.datastores.BusinessWebStore;
import uk.co.galvibex.core.business.models.local.LatLng;
import uk.co.galvibex.core.business.models.persistance.BusinessEntity;
import uk.co.galvibex.core.business.models.persistance.LocationDao;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.models.persistance.LocationRegistryEntity;
import uk.co.galvibex.core.business.models.persistance.LocationRegistryServicesEntity;
import uk.co.galvibex.core.business.models.response.BusinessResponse;
import uk.co.galvibex.core.business.models.response.LocationIdsResponse;
import uk.co.galvibex.core.business.models.response.LocationResponse;

/**
 * Keeps the cached locations in step with the location registry: the registry near the device
 * is fetched, locations that left it are deleted, and new or changed locations (and their
 * businesses) are fetched and stored. Each change of the cache is emitted to the subscribers.
 */
public class BusinessesDataManager {

    private final BusinessWebStore mWebStore;
    private final LocationDao mLocationDao;
    /**
     * Holds the last published list and replays it to each new subscriber; nothing here completes
     * it.
     */
    private final BehaviorSubject<List<LocationEntity>> mLocationsSubject = BehaviorSubject.create();

    public BusinessesDataManager(BusinessWebStore webStore, LocationDao locationDao) {
        mWebStore = webStore;
        mLocationDao = locationDao;
    }

    public Observable<List<LocationEntity>> subscribeToLocations() {
        // defer postpones the first dao read to subscribe time, and it happens only while nothing
        // has been published yet.
        return Observable.defer(() -> {
            if (!mLocationsSubject.hasValue()) {
                publishLocations();
            }
            return mLocationsSubject.asObservable();
        });
    }

    private void publishLocations() {
        mLocationsSubject.onNext(mLocationDao.getLocations());
    }

    /**
     * The cached location; one that no venue list has cached yet (a module opened by its route)
     * is fetched and stored first.
     */
    public Observable<LocationEntity> getLocation(int locationId) {
        // On a miss only that id is fetched, stored and read again; the result is still null if
        // the server did not return it. This path does not publish, so list subscribers see the
        // row at the next publish.
        return Observable.fromCallable(() -> mLocationDao.getLocation(locationId))
                .flatMap(cached -> cached != null ? Observable.just(cached)
                        : fetchAndStoreLocations(Collections.singletonList(locationId))
                                .map(stored -> mLocationDao.getLocation(locationId)));
    }

    public Observable<BusinessEntity> getBusiness(int businessId) {
        // fromCallable runs the dao query at subscription; a missing business is emitted as null,
        // which RxJava 1 allows.
        return Observable.fromCallable(() -> mLocationDao.getBusiness(businessId));
    }

    public Observable<List<LocationEntity>> searchLocations(String name) {
        return Observable.fromCallable(() -> mLocationDao.searchLocations(name));
    }

    /**
     * Fetches the registry near the given position, brings the cache in step and emits the
     * stored locations.
     */
    public Observable<List<LocationEntity>> getFreshLocationRegistry(LatLng latLng) {
        return mWebStore.getLocationRegistry(latLng)
                .flatMap(registry -> {
                    // A missing location list counts as empty: nothing is fetched and the registry
                    // is rewritten with no entries.
                    List<LocationIdsResponse> entries = registry.locations() != null ? registry.locations() : new ArrayList<>();
                    List<Integer> changed = new ArrayList<>();
                    for (LocationIdsResponse entry : entries) {
                        LocationEntity cached = mLocationDao.getLocation(entry.id());
                        // Revisions are compared before the registry is rewritten. A location is
                        // fetched when uncached, without a revision, or differing, e.g. cached
                        // revision 3 against registry revision 4; equal revisions are skipped.
                        if (cached == null || cached.getRevision() == null || !cached.getRevision().equals(entry.revision())) {
                            changed.add(entry.id());
                        }
                    }
                    // andThen subscribes the fetch only after the registry write completes; a
                    // failure in either step reaches the subscriber as an error and nothing is
                    // published.
                    return Completable.fromCallable(new UpdateLocationRegistryCallable(this, entries))
                            .andThen(fetchAndStoreLocations(changed));
                })
                .doOnNext(ignored -> publishLocations())
                .map(ignored -> mLocationDao.getLocations());
    }

    public Completable requestLocationUpdate(LatLng latLng) {
        return getFreshLocationRegistry(latLng).toCompletable();
    }

    private Observable<Boolean> fetchAndStoreLocations(List<Integer> locationIds) {
        // With no ids no request is made; true is emitted so andThen chains still continue.
        if (locationIds.isEmpty()) {
            return Observable.just(true);
        }
        return mWebStore.getLocations(locationIds)
                .flatMap(response -> {
                    List<LocationResponse> locations = response.locations() != null ? response.locations() : new ArrayList<>();
                    List<Integer> businessIds = new ArrayList<>();
                    for (LocationResponse location : locations) {
                        // Business ids are deduplicated, e.g. locations of businesses 5, 5 and 9
                        // give [5, 9].
                        if (location.businessId() != null && !businessIds.contains(location.businessId())) {
                            businessIds.add(location.businessId());
                        }
                    }
                    Observable<Boolean> businesses = businessIds.isEmpty() ? Observable.just(true)
                            : mWebStore.getBusinesses(businessIds).map(businessesResponse -> {
                        storeBusinesses(businessesResponse.businesses());
                        return true;
                    });
                    // Locations are stored before the business request is subscribed, so a failing
                    // business fetch leaves the new locations stored.
                    return Completable.fromCallable(new StoreLocationsCallable(this, locations))
                            .andThen(businesses);
                });
    }

    private void storeBusinesses(Map<Integer, BusinessResponse> businesses) {
        // A response without a businesses map stores nothing; map keys are ignored and only the
        // values become entities.
        if (businesses == null) {
            return;
        }
        List<BusinessEntity> entities = new ArrayList<>();
        for (BusinessResponse business : businesses.values()) {
            entities.add(BusinessEntity.create(business));
        }
        mLocationDao.insertBusinesses(entities);
    }

    /**
     * Replaces the stored registry with the given entries; locations no longer in it are deleted.
     */
    public void replaceLocationRegistry(List entries) {
        List<LocationRegistryEntity> registry = new ArrayList<>();
        List<LocationRegistryServicesEntity> services = new ArrayList<>();
        // Each element is cast to LocationIdsResponse, so any other type fails; an entry gives one
        // registry row and one services row per service id, none when services is null.
        for (Object o : entries) {
            LocationIdsResponse entry = (LocationIdsResponse) o;
            registry.add(new LocationRegistryEntity(entry.id(), entry.revision()));
            if (entry.services() != null) {
                for (String serviceId : entry.services()) {
                    services.add(new LocationRegistryServicesEntity(entry.id(), serviceId));
                }
            }
        }
        mLocationDao.replaceRegistry(registry, services);
    }

    /**
     * Stores the given location responses.
     */
    public void storeLocations(List locations) {
        List<LocationEntity> entities = new ArrayList<>();
        // Each raw element is cast to LocationResponse and converted before a single batch insert.
        for (Object o : locations) {
            entities.add(LocationEntity.create((LocationResponse) o));
        }
        mLocationDao.insertLocations(entities);
    }
}
