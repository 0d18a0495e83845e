/*
 * Builds an OrderPaymentGateway from two web stores, the order store and the payment store. Both
 * providers are resolved on each get() and passed to OrderModule.providesOrderPaymentGateway. The
 * OrderWebStore it takes is the type produced by OrderModule_ProvidesOrderWebStoreFactory, so this
 * factory sits downstream of that one. The gateway in turn is an input to the OrderManager
 * factory. A null result throws a NullPointerException with the message shown.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.order.datastores.OrderWebStore;
import uk.co.galvibex.order.payments.OrderPaymentGateway;

public final class OrderModule_ProvidesOrderPaymentGatewayFactory implements Factory<OrderPaymentGateway> {
    private final OrderModule module;

    private final Provider<OrderWebStore> orderWebStoreProvider;

    private final Provider<PaymentWebStore> paymentWebStoreProvider;

    public OrderModule_ProvidesOrderPaymentGatewayFactory(OrderModule module,
                                                          Provider<OrderWebStore> orderWebStoreProvider,
                                                          Provider<PaymentWebStore> paymentWebStoreProvider) {
        this.module = module;
        this.orderWebStoreProvider = orderWebStoreProvider;
        this.paymentWebStoreProvider = paymentWebStoreProvider;
    }

    @Override
    public OrderPaymentGateway get() {
        // The order web store is resolved first and the payment web store second, each exactly
        // once per get().
        return providesOrderPaymentGateway(module, orderWebStoreProvider.get(), paymentWebStoreProvider.get());
    }

    public static OrderModule_ProvidesOrderPaymentGatewayFactory create(OrderModule module,
                                                                        Provider<OrderWebStore> orderWebStoreProvider,
                                                                        Provider<PaymentWebStore> paymentWebStoreProvider) {
        return new OrderModule_ProvidesOrderPaymentGatewayFactory(module, orderWebStoreProvider, paymentWebStoreProvider);
    }

    public static OrderPaymentGateway providesOrderPaymentGateway(OrderModule instance,
                                                                  OrderWebStore orderWebStore,
                                                                  PaymentWebStore paymentWebStore) {
        // Static so the module method can be called with explicit arguments, without a factory
        // instance or providers.
        return Preconditions.checkNotNull(instance.providesOrderPaymentGateway(orderWebStore, paymentWebStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
