/*
 * Factory methods for the bar-tab objects. Each one builds a new instance on every call; keeping
 * one instance per graph is left to the DoubleCheck wrapping in BarTabsComponent, which also
 * supplies the arguments.
 */
package uk.co.galvibex.bartabs.di;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

import uk.co.galvibex.bartabs.api.BarTabsService;
import uk.co.galvibex.bartabs.datastores.BarTabsController;
import uk.co.galvibex.bartabs.datastores.BarTabsDiskStore;
import uk.co.galvibex.bartabs.datastores.BarTabsMemoryStore;
import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.bartabs.interactors.BarTabsUsersInteractor;
import uk.co.galvibex.bartabs.payments.BarTabsPaymentGateway;
import uk.co.galvibex.bartabs.pusher.BarTabsPusherChannel;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.user.managers.UserInteractor;

/**
 * Bar-tab bindings. BarTabsComponent calls these by hand (no annotation processor runs here).
 */
@Module
public class BarTabsModule {

    @Provides
    public BarTabsService providesBarTabsService(Retrofit retrofit) {
        // retrofit.create returns a proxy that turns each annotated interface method into an HTTP
        // call.
        return retrofit.create(BarTabsService.class);
    }

    @Provides
    public BarTabsWebStore providesBarTabsWebStore(WebStoreUtil webStoreUtil, BarTabsService service) {
        return new BarTabsWebStore(webStoreUtil, service);
    }

    @Provides
    public BarTabsMemoryStore providesBarTabsMemoryStore(UserInteractor userInteractor) {
        return new BarTabsMemoryStore(userInteractor);
    }

    @Provides
    public BarTabsDiskStore providesBarTabsDiskStore(DataStore dataStore) {
        return new BarTabsDiskStore(dataStore);
    }

    @Provides
    public BarTabsController providesBarTabsController(BarTabsMemoryStore memoryStore) {
        // The realtime channel is constructed here rather than passed in, so each controller gets
        // its own channel object.
        return new BarTabsController(memoryStore, new BarTabsPusherChannel());
    }

    @Provides
    public BarTabsPaymentGateway providesBarTabsPaymentGateway(BarTabsWebStore webStore) {
        // The gateway receives the same web store instance that the component caches.
        return new BarTabsPaymentGateway(webStore);
    }

    @Provides
    public BarTabsUsersInteractor providesBarTabsUsersInteractor(uk.co.galvibex.bartabs.managers.BarTabsManager manager) {
        // The manager type is written fully qualified because it is not imported in this file.
        return new BarTabsUsersInteractor(manager);
    }
}
