/*
 * Process-wide holder of the order module's dependency graph. The first getInstance() builds an
 * OrderComponent from the objects exposed by the core Injector's AuthComponent, and every later
 * call returns the same holder and component.
 */
package uk.co.galvibex.order;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.order.di.DaggerOrderComponent;
import uk.co.galvibex.order.di.OrderComponent;
import uk.co.galvibex.order.di.OrderModule;

/**
 * Holds the order module's component; the order interactors inject themselves from it.
 */
public class OrderInjector {

    /**
     * Null until the first getInstance() and never reset, so the component lasts as long as the
     * process.
     */
    private static OrderInjector mInstance;
    private final OrderComponent mOrderComponent;

    /**
     * Lazily created and not synchronized, so the first call should come from a single thread.
     */
    public static OrderInjector getInstance() {
        if (mInstance == null) {
            mInstance = new OrderInjector();
        }
        return mInstance;
    }

    private OrderInjector() {
        // Injector must already hold an AuthComponent, since a bound method reference on a null
        // receiver throws at once. The method references below run their getters only when the
        // graph first needs each object.
        AuthComponent core = Injector.getInstance().getAuthComponent();
        mOrderComponent = DaggerOrderComponent.builder()
                .orderModule(new OrderModule())
                .paymentManager(core::getPaymentManager)
                .rxBus(core::getRxBus)
                .dataStore(DataStore::getInstance)
                .rxSubjectFactory(core::getRxSubjectFactory)
                .retrofit(core::getRetrofit)
                .webStoreUtil(core::getWebStoreUtil)
                .paymentWebStore(core::getPaymentWebStore)
                .frameworkInterface(core::getGalvibexFrameworkInterface)
                .build();
    }

    public OrderComponent getOrderComponent() {
        return mOrderComponent;
    }
}
