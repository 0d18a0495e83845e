/*
 * Supplies an OrderWebStore by resolving an OrderService and a WebStoreUtil on each get() and
 * passing both to OrderModule.providesOrderWebStore. The store routes each OrderService request
 * through that WebStoreUtil, so these two providers decide which API client and which call wrapper
 * every order request uses. A null from the module method throws a NullPointerException with the
 * message shown.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.order.api.OrderService;
import uk.co.galvibex.order.datastores.OrderWebStore;

public final class OrderModule_ProvidesOrderWebStoreFactory implements Factory<OrderWebStore> {
    private final OrderModule module;

    private final Provider<OrderService> orderServiceProvider;

    private final Provider<WebStoreUtil> webStoreUtilProvider;

    public OrderModule_ProvidesOrderWebStoreFactory(OrderModule module,
                                                    Provider<OrderService> orderServiceProvider,
                                                    Provider<WebStoreUtil> webStoreUtilProvider) {
        this.module = module;
        this.orderServiceProvider = orderServiceProvider;
        this.webStoreUtilProvider = webStoreUtilProvider;
    }

    @Override
    public OrderWebStore get() {
        // The OrderService is resolved before the WebStoreUtil, matching the order of the module
        // method's parameters.
        return providesOrderWebStore(module, orderServiceProvider.get(), webStoreUtilProvider.get());
    }

    public static OrderModule_ProvidesOrderWebStoreFactory create(OrderModule module,
                                                                  Provider<OrderService> orderServiceProvider,
                                                                  Provider<WebStoreUtil> webStoreUtilProvider) {
        return new OrderModule_ProvidesOrderWebStoreFactory(module, orderServiceProvider, webStoreUtilProvider);
    }

    public static OrderWebStore providesOrderWebStore(OrderModule instance,
                                                      OrderService orderService,
                                                      WebStoreUtil webStoreUtil) {
        // Static so the module method can be invoked with ready-made arguments, for example a stub
        // OrderService, without building providers.
        return Preconditions.checkNotNull(instance.providesOrderWebStore(orderService, webStoreUtil), "Cannot return null from a non-@Nullable @Provides method");
    }
}
