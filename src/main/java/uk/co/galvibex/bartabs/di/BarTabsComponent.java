/*
 * Hand-wired bar-tab object graph. The constructor only builds providers; nothing is created until
 * a getter or inject call first asks for the manager, which then pulls its ten dependencies
 * through the chain. Each provider wrapped in DoubleCheck builds once and then returns the same
 * object, so the manager, the stores, the controller and the gateway are single per component.
 */
package uk.co.galvibex.bartabs.di;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import retrofit2.Retrofit;

import uk.co.galvibex.bartabs.api.BarTabsService;
import uk.co.galvibex.bartabs.datastores.BarTabsController;
import uk.co.galvibex.bartabs.datastores.BarTabsDiskStore;
import uk.co.galvibex.bartabs.datastores.BarTabsMemoryStore;
import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.bartabs.interactors.BarTabsInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsJoinTabInteractor;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.managers.BarTabsManager;
import uk.co.galvibex.bartabs.managers.BarTabsPaymentInteractor;
import uk.co.galvibex.bartabs.payments.BarTabsPaymentGateway;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.CalendarFactory;

/**
 * The bar-tab graph, wired by hand over the module's factories: one manager (and one of each
 * store) for the whole app, as the tab state lives in them.
 */
public class BarTabsComponent {

    private final Provider<BarTabsManager> mManagerProvider;
    private final Provider<BarTabsUsersInteractor> mUsersInteractorProvider;

    public BarTabsComponent(BarTabsModule module,
                            Provider<Retrofit> retrofitProvider,
                            Provider<WebStoreUtil> webStoreUtilProvider,
                            Provider<DataStore> dataStoreProvider,
                            Provider<RxBus> rxBusProvider,
                            Provider<PaymentManager> paymentManagerProvider,
                            Provider<CalendarFactory> calendarFactoryProvider) {
        // These two are created fresh here rather than taken from core, and each one is shared by
        // everything in this component that needs it.
        Provider<UserInteractor> userInteractorProvider = DoubleCheck.provider(UserInteractor::new);
        Provider<ServicesInteractor> servicesInteractorProvider = DoubleCheck.provider(ServicesInteractor::new);
        // retrofitProvider.get() runs only when the service is first needed, so core's auth
        // component is not touched during construction.
        Provider<BarTabsService> serviceProvider = DoubleCheck.provider(() -> module.providesBarTabsService(retrofitProvider.get()));
        Provider<BarTabsWebStore> webStoreProvider = DoubleCheck.provider(
                BarTabsModule_ProvidesBarTabsWebStoreFactory.create(module, webStoreUtilProvider, serviceProvider));
        // The manager and the controller get this same memory store, which is how the controller
        // sees the tab the manager stores.
        Provider<BarTabsMemoryStore> memoryStoreProvider = DoubleCheck.provider(
                () -> module.providesBarTabsMemoryStore(userInteractorProvider.get()));
        Provider<BarTabsDiskStore> diskStoreProvider = DoubleCheck.provider(
                () -> module.providesBarTabsDiskStore(dataStoreProvider.get()));
        // Locals are declared before the lambdas that use them, because a lambda can only capture
        // variables that are already assigned and effectively final.
        Provider<BarTabsController> controllerProvider = DoubleCheck.provider(
                () -> module.providesBarTabsController(memoryStoreProvider.get()));
        Provider<BarTabsPaymentGateway> gatewayProvider = DoubleCheck.provider(
                () -> module.providesBarTabsPaymentGateway(webStoreProvider.get()));
        // calendarFactoryProvider.get() and rxBusProvider.get() are called only once, inside this
        // cached build.
        mManagerProvider = DoubleCheck.provider(() -> new BarTabsManager(
                memoryStoreProvider.get(),
                webStoreProvider.get(),
                diskStoreProvider.get(),
                controllerProvider.get(),
                userInteractorProvider.get(),
                servicesInteractorProvider.get(),
                calendarFactoryProvider.get(),
                rxBusProvider.get(),
                paymentManagerProvider.get(),
                gatewayProvider.get()));
        // This provider is not wrapped in DoubleCheck here, but it is built on the cached manager
        // provider, so every users interactor shares the one manager.
        mUsersInteractorProvider = BarTabsModule_ProvidesBarTabsUsersInteractorFactory.create(module, mManagerProvider);
    }

    /**
     * Field injection sets the public field directly; until this runs, the interactor's manager is
     * null.
     */
    public void inject(BarTabsInteractor interactor) {
        interactor.mManager = mManagerProvider.get();
    }

    public void inject(BarTabsPaymentInteractor interactor) {
        interactor.mManager = mManagerProvider.get();
    }

    public BarTabsManager getBarTabsManager() {
        return mManagerProvider.get();
    }

    public BarTabsUsersInteractor getBarTabsUsersInteractor() {
        return mUsersInteractorProvider.get();
    }

    /**
     * A new interactor is made on every call, always around the same manager.
     */
    public BarTabsJoinTabInteractor getBarTabsJoinTabInteractor() {
        return new BarTabsJoinTabInteractor(mManagerProvider.get());
    }
}
