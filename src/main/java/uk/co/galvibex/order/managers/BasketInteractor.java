/*
 * Hands a basket to the injected OrderManager for pricing and returns the result through the
 * shared applySchedulers transformer. The constructor fills mManager from the OrderInjector
 * component, so that component must exist before an instance is made.
 */
package uk.co.galvibex.order.managers;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketResult;

/**
 * Prices baskets for the UI.
 */
public class BasketInteractor {

    @Inject public OrderManager mManager;

    public BasketInteractor() {
        OrderInjector.getInstance().getOrderComponent().inject(this);
    }

    public Observable<BasketResult> fetchBasketPrice(BasketModel basket) {
        return mManager.fetchBasketPrice(basket).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
