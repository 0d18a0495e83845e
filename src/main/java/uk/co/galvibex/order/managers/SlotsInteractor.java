/*
 * Fetches a location's slots through the injected OrderManager and passes the stream through the
 * shared applySchedulers transformer; mManager comes from the OrderInjector component in the
 * constructor.
 */
package uk.co.galvibex.order.managers;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.models.response.LocationSlotsResponse;

/**
 * The collection slots a location offers.
 */
public class SlotsInteractor {

    @Inject public OrderManager mManager;

    public SlotsInteractor() {
        OrderInjector.getInstance().getOrderComponent().inject(this);
    }

    public Observable<LocationSlotsResponse> getLocationSlots(Integer locationId) {
        return mManager.getLocationSlots(locationId).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
