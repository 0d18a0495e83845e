/*
 * Supplies an OrderMemoryStore by getting an RxSubjectFactory from its provider and handing it to
 * OrderModule.providesOrderMemoryStore, rejecting a null result with a NullPointerException. The
 * memory store uses that factory to create the subject it keeps for each location menu.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.order.datastores.OrderMemoryStore;

public final class OrderModule_ProvidesOrderMemoryStoreFactory implements Factory<OrderMemoryStore> {
    private final OrderModule module;

    private final Provider<RxSubjectFactory> rxSubjectFactoryProvider;

    public OrderModule_ProvidesOrderMemoryStoreFactory(OrderModule module,
                                                       Provider<RxSubjectFactory> rxSubjectFactoryProvider) {
        this.module = module;
        this.rxSubjectFactoryProvider = rxSubjectFactoryProvider;
    }

    @Override
    public OrderMemoryStore get() {
        // Each get() calls the module method again, so sharing one memory store, and with it its
        // cached orders and menus, has to come from the module or from a scope around this
        // factory.
        return providesOrderMemoryStore(module, rxSubjectFactoryProvider.get());
    }

    public static OrderModule_ProvidesOrderMemoryStoreFactory create(OrderModule module,
                                                                     Provider<RxSubjectFactory> rxSubjectFactoryProvider) {
        return new OrderModule_ProvidesOrderMemoryStoreFactory(module, rxSubjectFactoryProvider);
    }

    public static OrderMemoryStore providesOrderMemoryStore(OrderModule instance,
                                                            RxSubjectFactory rxSubjectFactory) {
        return Preconditions.checkNotNull(instance.providesOrderMemoryStore(rxSubjectFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
