/*
 * Turns a location id and an order type id into LocationMenuParams and forwards menu and item
 * requests to the injected OrderManager. Each result passes through the shared applySchedulers
 * transformer. mManager is filled from the OrderInjector component in the constructor, so that
 * component must be set up first.
 */
package uk.co.galvibex.order.managers;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.OrderMenusResponse;

/**
 * A location's menus for the UI: a live subscription (kept fresh while subscribed) and a
 * one-off refresh.
 */
public class OrderMenuInteractor {

    @Inject public OrderManager mManager;

    public OrderMenuInteractor() {
        OrderInjector.getInstance().getOrderComponent().inject(this);
    }

    public Observable<OrderMenusResponse> subscribeToLocationMenu(int locationId, int orderTypeId) {
        return mManager.subscribeToLocationMenu(LocationMenuParams.create(locationId, orderTypeId))
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<OrderMenusResponse> refreshLocationMenu(int locationId, int orderTypeId) {
        return mManager.refreshLocationMenu(LocationMenuParams.create(locationId, orderTypeId))
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * The manager answers with a Single, and toObservable() lets it share the Observable return
     * type and the same transformer as the other methods.
     */
    public Observable<List<OrderItemResponse>> getOrderItems(int locationId, int orderTypeId, List<Integer> itemIds) {
        return mManager.getOrderItems(LocationMenuParams.create(locationId, orderTypeId), itemIds)
                .toObservable()
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
