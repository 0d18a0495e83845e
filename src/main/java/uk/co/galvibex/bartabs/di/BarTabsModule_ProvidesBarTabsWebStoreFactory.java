/*
 * Supplies BarTabsWebStore instances for dependency injection by calling the module's
 * providesBarTabsWebStore with a WebStoreUtil and a BarTabsService. Each get call asks both
 * providers afresh, so whether those inputs are shared across stores depends on their own
 * bindings. The static create wraps the constructor, and the static providesBarTabsWebStore runs
 * the same null-checked call on values the caller already has.
 */
package uk.co.galvibex.bartabs.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.bartabs.api.BarTabsService;
import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;

public final class BarTabsModule_ProvidesBarTabsWebStoreFactory implements Factory<BarTabsWebStore> {
  private final BarTabsModule module;

  private final Provider<WebStoreUtil> webStoreUtilProvider;

  private final Provider<BarTabsService> serviceProvider;

  public BarTabsModule_ProvidesBarTabsWebStoreFactory(BarTabsModule module,
      Provider<WebStoreUtil> webStoreUtilProvider, Provider<BarTabsService> serviceProvider) {
    this.module = module;
    this.webStoreUtilProvider = webStoreUtilProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BarTabsWebStore get() {
    // Java evaluates arguments left to right, so the WebStoreUtil is obtained before the service.
    // A null result from the module fails here with a NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNull(
        module.providesBarTabsWebStore(webStoreUtilProvider.get(), serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  public static BarTabsModule_ProvidesBarTabsWebStoreFactory create(BarTabsModule module,
      Provider<WebStoreUtil> webStoreUtilProvider, Provider<BarTabsService> serviceProvider) {
    return new BarTabsModule_ProvidesBarTabsWebStoreFactory(module, webStoreUtilProvider, serviceProvider);
  }

  public static BarTabsWebStore providesBarTabsWebStore(BarTabsModule instance,
      WebStoreUtil webStoreUtil, BarTabsService service) {
    return Preconditions.checkNotNull(
        instance.providesBarTabsWebStore(webStoreUtil, service),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
