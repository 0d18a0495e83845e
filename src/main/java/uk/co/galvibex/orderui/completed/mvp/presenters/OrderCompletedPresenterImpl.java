/*
 * Loads the venue of the order's location and a single fix of the device's location, which may
 * arrive in either order. Whichever comes second completes the venue display with a distance. The
 * map is drawn from the venue once both the venue and onMapReady have come, again in either order.
 * Taps on the address and phone start the map and dialler apps with the venue's details.
 */
package uk.co.galvibex.orderui.completed.mvp.presenters;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import rx.subscriptions.CompositeSubscription;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.devicelocation.managers.DeviceLocationInteractor;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.orderui.completed.mvp.views.OrderCompletedView;

/**
 * Shows where the order is collected: the venue, its distance from the device and its phone
 * number, with shortcuts to directions and a call.
 */
public class OrderCompletedPresenterImpl extends MvpBasePresenter<OrderCompletedView> implements OrderCompletedPresenter {

    private final OrderMadeModel mOrderMade;
    private final BusinessInteractor mBusinessInteractor;
    private final DeviceLocationInteractor mDeviceLocationInteractor;
    /**
     * Replaced in onViewReady because onViewPaused unsubscribes it for good.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private LocationEntity mLocation;
    private Location mDeviceLocation;
    /**
     * Set by onMapReady; if the venue arrives after the map, the venue's onNext draws the map
     * instead.
     */
    private boolean mMapReady;

    public OrderCompletedPresenterImpl(OrderMadeModel orderMade, BusinessInteractor businessInteractor,
            DeviceLocationInteractor deviceLocationInteractor) {
        mOrderMade = orderMade;
        mBusinessInteractor = businessInteractor;
        mDeviceLocationInteractor = deviceLocationInteractor;
    }

    @Override
    public void onViewReady() {
        mSubscriptions = new CompositeSubscription();
        mSubscriptions.add(mBusinessInteractor.getLocation(mOrderMade.basket().locationId())
                .subscribe(new GalvibexSafeSubscriber<LocationEntity>() {
                    @Override
                    public void onNext(LocationEntity location) {
                        mLocation = location;
                        // The device location may still be null here; the second subscription
                        // calls setLocation again once a fix arrives.
                        getView().setLocation(mDeviceLocation, location);
                        if (mMapReady) {
                            getView().updateMap(location);
                        }
                    }
                }));
        // first() takes a single fix and then ends the updates.
        mSubscriptions.add(mDeviceLocationInteractor.subscribeToLocationUpdates().first()
                .subscribe(new GalvibexSafeSubscriber<Location>() {
                    @Override
                    public void onNext(Location location) {
                        mDeviceLocation = location;
                        // Without the venue there is nothing to measure from yet; the venue's
                        // onNext passes this fix on when it arrives.
                        if (mLocation != null) {
                            getView().setLocation(location, mLocation);
                        }
                    }
                }));
    }

    @Override
    public void onViewPaused() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onMapReady() {
        mMapReady = true;
        if (mLocation != null) {
            getView().updateMap(mLocation);
        }
    }

    @Override
    public void onLocationAddressClicked(Activity activity) {
        if (mLocation == null) return;
        // Builds a geo URI that searches for the venue's coordinates labelled with its name,
        // encoded so spaces or brackets in the name do not break the query.
        Uri uri = Uri.parse("geo:0,0?q=" + mLocation.getAddress().getLatLng().getLat() + ","
                + mLocation.getAddress().getLatLng().getLng() + "(" + Uri.encode(mLocation.getName()) + ")");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onLocationPhoneClicked(Activity activity) {
        // Nothing happens before the venue loads or when it has no contact number.
        if (mLocation == null || mLocation.getContactNumber().isEmpty()) return;
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mLocation.getContactNumber())));
    }
}
