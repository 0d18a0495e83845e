package uk.co.galvibex.order;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.order.di.DaggerOrderComponent;
import uk.co.galvibex.order.di.OrderComponent;

/**
 * Holds the order module's component; the order interactors inject themselves from it.
 */
public class OrderInjector {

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
        // TODO(core): wire from the core component's provisions once they are published.
        mOrderComponent = DaggerOrderComponent.builder()
                .build();
    }

    public OrderComponent getOrderComponent() {
        return mOrderComponent;
    }
}
