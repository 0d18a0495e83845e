/*
 * Supplies OrderModuleOptions by resolving the GalvibexFrameworkInterface provider on each get()
 * and passing it to OrderModule.providesOrderModuleOptions. A null result throws a
 * NullPointerException with the message given, so a module method that returns null fails at
 * injection time rather than later. The options it yields are one of the inputs to the
 * OrderManager factory.
 */
package uk.co.galvibex.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.order.OrderModuleOptions;

public final class OrderModule_ProvidesOrderModuleOptionsFactory implements Factory<OrderModuleOptions> {
    private final OrderModule module;

    private final Provider<GalvibexFrameworkInterface> ffiProvider;

    public OrderModule_ProvidesOrderModuleOptionsFactory(OrderModule module,
                                                         Provider<GalvibexFrameworkInterface> ffiProvider) {
        this.module = module;
        this.ffiProvider = ffiProvider;
    }

    @Override
    public OrderModuleOptions get() {
        // ffi is resolved only now, when options are requested, not when the factory is built.
        return providesOrderModuleOptions(module, ffiProvider.get());
    }

    public static OrderModule_ProvidesOrderModuleOptionsFactory create(OrderModule module,
                                                                      Provider<GalvibexFrameworkInterface> ffiProvider) {
        return new OrderModule_ProvidesOrderModuleOptionsFactory(module, ffiProvider);
    }

    public static OrderModuleOptions providesOrderModuleOptions(OrderModule instance,
                                                             GalvibexFrameworkInterface ffi) {
        return Preconditions.checkNotNull(instance.providesOrderModuleOptions(ffi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
