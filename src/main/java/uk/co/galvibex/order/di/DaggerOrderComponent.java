/*
 * Wires the order graph in its constructor without creating anything: each provider except the
 * refresh handler is wrapped in DoubleCheck, so its first get() builds the object and later calls
 * return that same object. Nothing is built until orderManager() or an inject() call first asks
 * for the OrderManager. That request then pulls in the service, stores, gateway and options. Every
 * inject method writes that one manager into the interactor's mManager field.
 */
package uk.co.galvibex.order.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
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
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderManager;
import uk.co.galvibex.order.managers.OrderMenuInteractor;
import uk.co.galvibex.order.managers.OrderMenuRefreshHandler;
import uk.co.galvibex.order.managers.OrderPaymentInteractor;
import uk.co.galvibex.order.managers.SlotsInteractor;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.payments.OrderPaymentGateway;

/**
 * OrderComponent wired by hand over the module's factories (no annotation processor runs). The
 * stores, the gateway and the manager are single instances; the core objects come from the
 * providers the builder is given.
 */
public final class DaggerOrderComponent implements OrderComponent {

    /**
     * Only the manager provider is kept as a field; the other providers stay reachable only
     * through its factory.
     */
    private final Provider<OrderManager> orderManagerProvider;

    private DaggerOrderComponent(Builder builder) {
        // Each factory receives the providers of what it depends on, not the objects, so the
        // providers are declared in dependency order and no factory runs during construction.
        OrderModule module = builder.orderModule;
        // retrofit.create runs once, on the first lookup of the service.
        Provider<OrderService> serviceProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderServiceFactory.create(module, builder.retrofit));
        Provider<OrderWebStore> webStoreProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderWebStoreFactory.create(module, serviceProvider, builder.webStoreUtil));
        Provider<OrderMemoryStore> memoryStoreProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderMemoryStoreFactory.create(module, builder.rxSubjectFactory));
        Provider<OrderDiskStore> diskStoreProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderDiskStoreFactory.create(module, builder.dataStore));
        Provider<OrderPaymentGateway> gatewayProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderPaymentGatewayFactory.create(module, webStoreProvider, builder.paymentWebStore));
        Provider<OrderModuleOptions> optionsProvider = DoubleCheck.provider(
                OrderModule_ProvidesOrderModuleOptionsFactory.create(module, builder.frameworkInterface));
        // This is the only provider not wrapped in DoubleCheck, so each get() constructs a new
        // OrderMenuRefreshHandler.
        Provider<OrderMenuRefreshHandler> refreshHandlerProvider = OrderMenuRefreshHandler::new;
        // Takes the core PaymentManager and RxBus providers straight from the builder, with the
        // single-instance module providers above.
        orderManagerProvider = DoubleCheck.provider(OrderModule_ProvidesOrderManagerFactory.create(module,
                builder.paymentManager, gatewayProvider, builder.rxBus, webStoreProvider, memoryStoreProvider,
                diskStoreProvider, refreshHandlerProvider, optionsProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OrderManager orderManager() {
        // DoubleCheck builds one OrderManager per component, even when several threads call this
        // first at the same time.
        return orderManagerProvider.get();
    }

    @Override
    public void inject(BasketInteractor interactor) {
        // This is field injection from another package, so mManager is public in each interactor;
        // making it private would stop this from compiling.
        interactor.mManager = orderManagerProvider.get();
    }

    @Override
    public void inject(OrderMenuInteractor interactor) {
        interactor.mManager = orderManagerProvider.get();
    }

    @Override
    public void inject(UpsellsInteractor interactor) {
        interactor.mManager = orderManagerProvider.get();
    }

    @Override
    public void inject(OrderPaymentInteractor interactor) {
        interactor.mManager = orderManagerProvider.get();
    }

    @Override
    public void inject(SlotsInteractor interactor) {
        interactor.mManager = orderManagerProvider.get();
    }

    /**
     * Collects the providers. The provider setters accept null, and build() rejects any that are
     * still missing; the module is the exception and gets a default.
     */
    public static final class Builder {
        private OrderModule orderModule;
        private Provider<PaymentManager> paymentManager;
        private Provider<RxBus> rxBus;
        private Provider<DataStore> dataStore;
        private Provider<RxSubjectFactory> rxSubjectFactory;
        private Provider<Retrofit> retrofit;
        private Provider<WebStoreUtil> webStoreUtil;
        private Provider<PaymentWebStore> paymentWebStore;
        private Provider<GalvibexFrameworkInterface> frameworkInterface;

        private Builder() {
        }

        public Builder orderModule(OrderModule module) {
            // Unlike the provider setters, this one throws a NullPointerException at once when
            // given null.
            this.orderModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder paymentManager(Provider<PaymentManager> provider) {
            this.paymentManager = provider;
            return this;
        }

        public Builder rxBus(Provider<RxBus> provider) {
            this.rxBus = provider;
            return this;
        }

        public Builder dataStore(Provider<DataStore> provider) {
            this.dataStore = provider;
            return this;
        }

        public Builder rxSubjectFactory(Provider<RxSubjectFactory> provider) {
            this.rxSubjectFactory = provider;
            return this;
        }

        public Builder retrofit(Provider<Retrofit> provider) {
            this.retrofit = provider;
            return this;
        }

        public Builder webStoreUtil(Provider<WebStoreUtil> provider) {
            this.webStoreUtil = provider;
            return this;
        }

        public Builder paymentWebStore(Provider<PaymentWebStore> provider) {
            this.paymentWebStore = provider;
            return this;
        }

        public Builder frameworkInterface(Provider<GalvibexFrameworkInterface> provider) {
            this.frameworkInterface = provider;
            return this;
        }

        public OrderComponent build() {
            // OrderModule has no fields and a no-argument constructor, so a fresh one works when
            // none was set.
            if (orderModule == null) {
                orderModule = new OrderModule();
            }
            // A missing provider fails here with a NullPointerException that names it, instead of
            // failing later at the first get().
            Preconditions.checkNotNull(paymentManager, "paymentManager");
            Preconditions.checkNotNull(rxBus, "rxBus");
            Preconditions.checkNotNull(dataStore, "dataStore");
            Preconditions.checkNotNull(rxSubjectFactory, "rxSubjectFactory");
            Preconditions.checkNotNull(retrofit, "retrofit");
            Preconditions.checkNotNull(webStoreUtil, "webStoreUtil");
            Preconditions.checkNotNull(paymentWebStore, "paymentWebStore");
            Preconditions.checkNotNull(frameworkInterface, "frameworkInterface");
            return new DaggerOrderComponent(this);
        }
    }
}
