/*
 * Supplies an OrderDiskStore by taking a DataStore from its provider on each get() and passing it
 * to OrderModule.providesOrderDiskStore. A null result from the module method makes checkNotNull
 * throw a NullPointerException with the message shown, so callers never receive null.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.order.datastores.OrderDiskStore;

public final class OrderModule_ProvidesOrderDiskStoreFactory implements Factory<OrderDiskStore> {
    private final OrderModule module;

    private final Provider<DataStore> dataStoreProvider;

    public OrderModule_ProvidesOrderDiskStoreFactory(OrderModule module,
                                                     Provider<DataStore> dataStoreProvider) {
        this.module = module;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public OrderDiskStore get() {
        // The DataStore is fetched from the provider on every call, so whether stores share one
        // DataStore depends on that provider's binding.
        return providesOrderDiskStore(module, dataStoreProvider.get());
    }

    public static OrderModule_ProvidesOrderDiskStoreFactory create(OrderModule module,
                                                                   Provider<DataStore> dataStoreProvider) {
        return new OrderModule_ProvidesOrderDiskStoreFactory(module, dataStoreProvider);
    }

    public static OrderDiskStore providesOrderDiskStore(OrderModule instance,
                                                        DataStore dataStore) {
        return Preconditions.checkNotNull(instance.providesOrderDiskStore(dataStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
