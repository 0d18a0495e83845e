/*
 * Builds an OrderManager from eight dependencies: the payment manager, the payment gateway, the
 * bus, the web, memory and disk stores, the menu refresh handler and the module options. Each is
 * held as a Provider and resolved only when get() runs, then passed in fixed order to
 * OrderModule.providesOrderManager. The static create and providesOrderManager methods let a
 * caller build the factory, or run the module method directly, without extra wiring. A null from
 * the module method throws a NullPointerException, so an OrderManager is never returned as null.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.order.OrderModuleOptions;
import uk.co.galvibex.order.datastores.OrderDiskStore;
import uk.co.galvibex.order.datastores.OrderMemoryStore;
import uk.co.galvibex.order.datastores.OrderWebStore;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.managers.OrderMenuRefreshHandler;
import uk.co.galvibex.order.payments.OrderPaymentGateway;

public final class OrderModule_ProvidesOrderManagerFactory implements Factory<OrderManager> {
    private final OrderModule module;

    private final Provider<PaymentManager> paymentManagerProvider;

    private final Provider<OrderPaymentGateway> orderPaymentGatewayProvider;

    private final Provider<RxBus> rxBusProvider;

    private final Provider<OrderWebStore> orderWebStoreProvider;

    private final Provider<OrderMemoryStore> memoryStoreProvider;

    private final Provider<OrderDiskStore> diskStoreProvider;

    private final Provider<OrderMenuRefreshHandler> orderMenuRefreshHandlerProvider;

    private final Provider<OrderModuleOptions> moduleOptionsProvider;

    public OrderModule_ProvidesOrderManagerFactory(OrderModule module,
                                                   Provider<PaymentManager> paymentManagerProvider,
                                                   Provider<OrderPaymentGateway> orderPaymentGatewayProvider,
                                                   Provider<RxBus> rxBusProvider,
                                                   Provider<OrderWebStore> orderWebStoreProvider,
                                                   Provider<OrderMemoryStore> memoryStoreProvider,
                                                   Provider<OrderDiskStore> diskStoreProvider,
                                                   Provider<OrderMenuRefreshHandler> orderMenuRefreshHandlerProvider,
                                                   Provider<OrderModuleOptions> moduleOptionsProvider) {
        this.module = module;
        this.paymentManagerProvider = paymentManagerProvider;
        this.orderPaymentGatewayProvider = orderPaymentGatewayProvider;
        this.rxBusProvider = rxBusProvider;
        this.orderWebStoreProvider = orderWebStoreProvider;
        this.memoryStoreProvider = memoryStoreProvider;
        this.diskStoreProvider = diskStoreProvider;
        this.orderMenuRefreshHandlerProvider = orderMenuRefreshHandlerProvider;
        this.moduleOptionsProvider = moduleOptionsProvider;
    }

    @Override
    public OrderManager get() {
        // All eight providers are called on every get(), in argument order, so any creation work
        // they do happens here. A provider that throws stops the OrderManager from being built.
        return providesOrderManager(module, paymentManagerProvider.get(), orderPaymentGatewayProvider.get(), rxBusProvider.get(), orderWebStoreProvider.get(), memoryStoreProvider.get(), diskStoreProvider.get(), orderMenuRefreshHandlerProvider.get(), moduleOptionsProvider.get());
    }

    public static OrderModule_ProvidesOrderManagerFactory create(OrderModule module, Provider<PaymentManager> paymentManagerProvider, Provider<OrderPaymentGateway> orderPaymentGatewayProvider, Provider<RxBus> rxBusProvider, Provider<OrderWebStore> orderWebStoreProvider, Provider<OrderMemoryStore> memoryStoreProvider, Provider<OrderDiskStore> diskStoreProvider, Provider<OrderMenuRefreshHandler> orderMenuRefreshHandlerProvider, Provider<OrderModuleOptions> moduleOptionsProvider) {
        return new OrderModule_ProvidesOrderManagerFactory(module, paymentManagerProvider, orderPaymentGatewayProvider, rxBusProvider, orderWebStoreProvider, memoryStoreProvider, diskStoreProvider, orderMenuRefreshHandlerProvider, moduleOptionsProvider);
    }

    /**
     * The arguments are forwarded in the same order as the module method's parameters. Each
     * parameter has a distinct type, so swapping two of them would not type-check.
     */
    public static OrderManager providesOrderManager(OrderModule instance, PaymentManager paymentManager, OrderPaymentGateway orderPaymentGateway, RxBus rxBus, OrderWebStore orderWebStore, OrderMemoryStore orderMemoryStore, OrderDiskStore orderDiskStore, OrderMenuRefreshHandler orderMenuRefreshHandler, OrderModuleOptions orderModuleOptions) {
        return Preconditions.checkNotNull(instance.providesOrderManager(paymentManager, orderPaymentGateway, rxBus, orderWebStore, orderMemoryStore, orderDiskStore, orderMenuRefreshHandler, orderModuleOptions), "Cannot return null from a non-@Nullable @Provides method");
    }
}
