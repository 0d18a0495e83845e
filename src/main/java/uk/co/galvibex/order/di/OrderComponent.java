/*
 * Contract of the order graph: callers can fetch the shared OrderManager directly or pass an
 * interactor to have its manager filled. Each interactor type needs its own inject overload, since
 * injection here does not dispatch on a common supertype.
 */
package uk.co.galvibex.order.di;

import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.managers.OrderMenuInteractor;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.managers.SlotsInteractor;
import uk.co.galvibex.order.managers.UpsellsInteractor;

/**
 * The order module's graph: one OrderManager shared by the interactors that inject themselves.
 */
public interface OrderComponent {

    OrderManager orderManager();

    void inject(BasketInteractor interactor);

    void inject(OrderMenuInteractor interactor);

    void inject(UpsellsInteractor interactor);

    void inject(OrderPaymentInteractor interactor);

    void inject(SlotsInteractor interactor);
}
