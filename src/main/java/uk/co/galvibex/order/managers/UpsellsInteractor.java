/*
 * Passes a basket to the injected OrderManager to learn which upsells apply and which items an
 * upsell offers. Each Single is converted to an Observable and given the shared applySchedulers
 * transformer. The constructor injects mManager from the OrderInjector component.
 */
package uk.co.galvibex.order.managers;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.local.UpsellFacade;
import uk.co.galvibex.order.models.response.UpsellResponse;

/**
 * Upsells for the UI: which ones the basket triggers, and the items each one offers.
 */
public class UpsellsInteractor {

    @Inject public OrderManager mManager;

    public UpsellsInteractor() {
        OrderInjector.getInstance().getOrderComponent().inject(this);
    }

    public Observable<List<UpsellResponse>> getAvailableUpsells(BasketModel basket) {
        return mManager.getAvailableUpsells(basket).toObservable()
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * The menu context is built from the basket's own location and order type ids, so the items
     * are looked up for the same location and order type that the basket holds.
     */
    public Observable<UpsellFacade> getItemsForUpsell(BasketModel basket, UpsellResponse upsell) {
        return mManager.getItemsForUpsell(LocationMenuParams.create(basket.locationId(), basket.orderTypeId()), upsell)
                .toObservable()
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
