/*
 * Dagger module whose provider methods build the order objects from core ones. Retrofit becomes
 * OrderService, which feeds OrderWebStore; that store and the core PaymentWebStore feed
 * OrderPaymentGateway; everything then comes together in OrderManager. The methods keep no state
 * and create a new object on every call, so single instances come from the component's DoubleCheck
 * wrapping, not from here.
 */
package uk.co.galvibex.order.di;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.datastores.PaymentWebStore;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.order.OrderModuleOptions;
import uk.co.galvibex.order.api.OrderService;
import uk.co.galvibex.order.datastores.OrderDiskStore;
import uk.co.galvibex.order.datastores.OrderMemoryStore;
import uk.co.galvibex.order.datastores.OrderWebStore;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.managers.OrderMenuRefreshHandler;
import uk.co.galvibex.order.payments.OrderPaymentGateway;

@Module
public class OrderModule {

    @Provides
    OrderService providesOrderService(Retrofit retrofit) {
        // Returns Retrofit's dynamic implementation of OrderService, so requests use the core
        // Retrofit's base URL and converters.
        return retrofit.create(OrderService.class);
    }

    @Provides
    OrderWebStore providesOrderWebStore(OrderService orderService, WebStoreUtil webStoreUtil) {
        return new OrderWebStore(orderService, webStoreUtil);
    }

    @Provides
    OrderMemoryStore providesOrderMemoryStore(RxSubjectFactory rxSubjectFactory) {
        return new OrderMemoryStore(rxSubjectFactory);
    }

    @Provides
    OrderDiskStore providesOrderDiskStore(DataStore dataStore) {
        return new OrderDiskStore(dataStore);
    }

    @Provides
    OrderPaymentGateway providesOrderPaymentGateway(OrderWebStore orderWebStore, PaymentWebStore paymentWebStore) {
        return new OrderPaymentGateway(orderWebStore, paymentWebStore);
    }

    /**
     * A host whose framework interface also implements OrderModuleOptions sets the switches.
     */
    @Provides
    OrderModuleOptions providesOrderModuleOptions(GalvibexFrameworkInterface frameworkInterface) {
        // For example, a host interface that implements OrderModuleOptions and returns false from
        // enableUpsells() turns upsells off; any other host gets DEFAULT, which returns true.
        return frameworkInterface instanceof OrderModuleOptions
                ? (OrderModuleOptions) frameworkInterface : OrderModuleOptions.DEFAULT;
    }

    @Provides
    OrderManager providesOrderManager(PaymentManager paymentManager, OrderPaymentGateway orderPaymentGateway,
            RxBus rxBus, OrderWebStore orderWebStore, OrderMemoryStore orderMemoryStore,
            OrderDiskStore orderDiskStore, OrderMenuRefreshHandler orderMenuRefreshHandler,
            OrderModuleOptions orderModuleOptions) {
        // The argument order is not the parameter order: rxBus moves to seventh place, after the
        // refresh handler. Follow the OrderManager constructor's own order when editing this call.
        return new OrderManager(paymentManager, orderPaymentGateway, orderWebStore, orderMemoryStore,
                orderDiskStore, orderMenuRefreshHandler, rxBus, orderModuleOptions);
    }
}
