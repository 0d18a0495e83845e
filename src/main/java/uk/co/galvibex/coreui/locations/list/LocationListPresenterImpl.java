/*
 * Feeds the location list view from two streams: ordered locations from BusinessInteractor,
 * optionally cut down to those offering at least one requested service, and the first device
 * location fix. onViewReady opens the location subscription and keeps its Disposable, which
 * onViewPaused disposes, so onViewReady must run before each onViewPaused. refreshLayout asks for
 * a fresh ordered-location load and only reports back when that request completes or fails; it
 * pushes no list to the view itself.
 */
package uk.co.galvibex.coreui.locations.list;

import android.location.Location;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.LocationUtils;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.devicelocation.managers.DeviceLocationInteractor;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;

public class LocationListPresenterImpl extends MvpBasePresenter<LocationListView> implements LocationListPresenter {

    private BusinessInteractor mBusinessInteractor;
    private DeviceLocationInteractor mDeviceLocationInteractor;
    private final boolean mFilterLocations;
    private String[] mServicesIds;

    private Disposable mDisposable;

    public LocationListPresenterImpl(BusinessInteractor businessInteractor, DeviceLocationInteractor deviceLocationInteractor, boolean filterLocations, @Nullable String[] serviceIds) {
        this.mBusinessInteractor = businessInteractor;
        this.mDeviceLocationInteractor = deviceLocationInteractor;
        this.mFilterLocations = filterLocations;
        // A null array becomes empty so the filter loop can iterate safely; with filtering on and
        // no ids, every location is dropped.
        this.mServicesIds = serviceIds == null ? (new String[0]) : serviceIds;
    }

    @Override
    public void onViewPaused() {
        // mDisposable is null until onViewReady runs, so calling this first throws.
        this.mDisposable.dispose();
    }

    @Override
    public void onViewReady() {
        if (this.mFilterLocations) {
            this.mDisposable = this.mBusinessInteractor
                    .subscribeToOrderedLocations()
                    .map((Function<List<LocationEntity>, List<LocationEntity>>) list -> {
                        // Input order is kept, and the break adds each location at most once.
                        // Example: with ids {A, B}, a location offering only B is kept once, and
                        // one offering neither is dropped.
                        List<LocationEntity> returnList = new ArrayList<>(list.size());
                        for (LocationEntity locationEntity : list) {
                            for (String serviceId : mServicesIds) {
                                if (LocationUtils.hasService(locationEntity, serviceId)) {
                                    returnList.add(locationEntity);
                                    break;
                                }
                            }
                        }
                        return returnList;
                    })
                    .subscribe(list -> getView().updateLocations(list));
        } else {
            this.mDisposable = this.mBusinessInteractor
                    .subscribeToOrderedLocations()
                    .subscribe(list -> getView().updateLocations(list));
        }

        // Only the first fix is delivered. This subscription is not stored, so onViewPaused does
        // not cancel it.
        this.mDeviceLocationInteractor
                .subscribeToLocationUpdates()
                .first()
                .subscribe(location -> getView().updateUserLocation(location));
    }

    @Override
    public void refreshLayout() {
        this.mBusinessInteractor
                .requestOrderedLocationUpdate()
                .subscribe(new GalvibexSubscriber<Void>() {
                    @Override
                    public void onNext(Void empty) {
                    }

                    @Override
                    public void onCompleted() {
                        // Stops the refresh spinner after a successful request.
                        getView().locationsRefreshed();
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // On failure the spinner is stopped first, then the view shows the error
                        // toast.
                        getView().locationsRefreshed();
                        getView().failedToRefreshLocations();
                    }
                });
    }
}
