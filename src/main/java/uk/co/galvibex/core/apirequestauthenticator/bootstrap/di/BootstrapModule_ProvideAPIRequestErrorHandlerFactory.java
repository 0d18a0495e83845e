/*
 * Supplies an APIRequestErrorHandler to Dagger by asking BootstrapModule for one, passing it the
 * APIRequestFactory resolved from the injected provider on each get() call. The static helper
 * rejects a null result, so a module method returning null fails here rather than later at the
 * point of use.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestFactory;

public final class BootstrapModule_ProvideAPIRequestErrorHandlerFactory
    implements Factory<APIRequestErrorHandler> {
  private final BootstrapModule module;

  private final Provider<APIRequestFactory> factoryProvider;

  public BootstrapModule_ProvideAPIRequestErrorHandlerFactory(
      BootstrapModule module, Provider<APIRequestFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public APIRequestErrorHandler get() {
    // Nothing is cached here: each call fetches the factory again and asks the module anew.
    return provideAPIRequestErrorHandler(module, factoryProvider.get());
  }

  public static BootstrapModule_ProvideAPIRequestErrorHandlerFactory create(
      BootstrapModule module, Provider<APIRequestFactory> factoryProvider) {
    return new BootstrapModule_ProvideAPIRequestErrorHandlerFactory(module, factoryProvider);
  }

  public static APIRequestErrorHandler provideAPIRequestErrorHandler(
      BootstrapModule instance, APIRequestFactory factory) {
    // Throws NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAPIRequestErrorHandler(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
