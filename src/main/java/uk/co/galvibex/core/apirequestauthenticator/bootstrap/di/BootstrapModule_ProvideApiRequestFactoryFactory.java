/*
 * Wraps BootstrapModule.provideApiRequestFactory so Dagger can obtain an APIRequestFactory on
 * demand. get() pulls the framework interface from its provider, hands it to the module and
 * returns the checked result. The class holds no state beyond the module and the provider, both
 * fixed at construction.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestFactory;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

/**
 * Dagger factory that builds an APIRequestFactory from the GalvibexFrameworkInterface.
 */
public final class BootstrapModule_ProvideApiRequestFactoryFactory
    implements Factory<APIRequestFactory> {
  private final BootstrapModule module;

  private final Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider;

  public BootstrapModule_ProvideApiRequestFactoryFactory(
      BootstrapModule module,
      Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
    this.module = module;
    this.frameworkInterfaceProvider = frameworkInterfaceProvider;
  }

  @Override
  public APIRequestFactory get() {
    // The provider is resolved here rather than in the constructor, so the framework interface is
    // not fetched until the factory is first asked for.
    return provideApiRequestFactory(module, frameworkInterfaceProvider.get());
  }

  public static BootstrapModule_ProvideApiRequestFactoryFactory create(
      BootstrapModule module,
      Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
    return new BootstrapModule_ProvideApiRequestFactoryFactory(module, frameworkInterfaceProvider);
  }

  public static APIRequestFactory provideApiRequestFactory(
      BootstrapModule instance, GalvibexFrameworkInterface ffi) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideApiRequestFactory(ffi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
