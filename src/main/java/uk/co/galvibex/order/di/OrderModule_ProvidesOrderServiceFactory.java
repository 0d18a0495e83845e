/*
 * Supplies the OrderService by taking a Retrofit instance from its provider and passing it to
 * OrderModule.providesOrderService. It starts the chain that ends in OrderWebStore, which wraps
 * each OrderService call. A null result throws a NullPointerException instead of being returned.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.galvibex.order.api.OrderService;

public final class OrderModule_ProvidesOrderServiceFactory implements Factory<OrderService> {
    private final OrderModule module;

    private final Provider<Retrofit> retrofitProvider;

    public OrderModule_ProvidesOrderServiceFactory(OrderModule module,
                                                   Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public OrderService get() {
        // The Retrofit instance is taken from the provider on every call, so the service is built
        // from whatever Retrofit that binding supplies at that moment.
        return providesOrderService(module, retrofitProvider.get());
    }

    public static OrderModule_ProvidesOrderServiceFactory create(OrderModule module,
                                                                 Provider<Retrofit> retrofitProvider) {
        return new OrderModule_ProvidesOrderServiceFactory(module, retrofitProvider);
    }

    public static OrderService providesOrderService(OrderModule instance,
                                                    Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.providesOrderService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
