/*
 * Forwards payment, payment-check and order-number requests to the injected OrderManager and
 * passes every result through the shared applySchedulers transformer. The constructor injects
 * mManager from the OrderInjector component, which must already exist.
 */
package uk.co.galvibex.order.managers;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.order.OrderInjector;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.local.OrderMakePaymentBody;
import uk.co.galvibex.order.models.local.OrderPaymentResult;

/**
 * Places and pays orders for the UI, and checks payments whose outcome was unknown.
 */
public class OrderPaymentInteractor {

    @Inject public OrderManager mManager;

    public OrderPaymentInteractor() {
        OrderInjector.getInstance().getOrderComponent().inject(this);
    }

    public Observable<OrderPaymentResult> makePayment(OrderMakePaymentBody body) {
        return mManager.makePayment(body).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Takes the OrderMadeModel of the order in question and a hash string, and hands both to the
     * manager unchanged.
     */
    public Observable<CheckPayment> checkPayment(OrderMadeModel orderMade, String hash) {
        return mManager.checkPayment(orderMade, hash).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<OrderMadeModel> fetchOrderNumber(OrderMadeModel orderMade) {
        return mManager.fetchOrderNumber(orderMade).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
