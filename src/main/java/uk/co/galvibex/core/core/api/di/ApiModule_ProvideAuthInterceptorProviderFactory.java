/*
 * Adapts ApiModule.provideAuthInterceptorProvider into a Factory of AuthInterceptorProvider, built
 * from a GalvibexFrameworkInterface taken from the held provider on each get(). The module's
 * result is checked for null before it is returned. The AuthInterceptorProvider type produced here
 * is one of the four inputs of ApiModule_ProvideOkHttpClientFactory.
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.AuthInterceptorProvider;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

public final class ApiModule_ProvideAuthInterceptorProviderFactory implements Factory<AuthInterceptorProvider> {
  private final ApiModule module;

  private final Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider;

  public ApiModule_ProvideAuthInterceptorProviderFactory(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    this.module = module;
    this.galvibexFrameworkInterfaceProvider = galvibexFrameworkInterfaceProvider;
  }

  @Override
  public AuthInterceptorProvider get() {
    // Nothing is cached at this level, so whether repeated get() calls share one
    // AuthInterceptorProvider depends entirely on the module method and on how this factory is
    // wrapped.
    return provideAuthInterceptorProvider(module, galvibexFrameworkInterfaceProvider.get());
  }

  public static ApiModule_ProvideAuthInterceptorProviderFactory create(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    return new ApiModule_ProvideAuthInterceptorProviderFactory(module, galvibexFrameworkInterfaceProvider);
  }

  public static AuthInterceptorProvider provideAuthInterceptorProvider(ApiModule instance,
      GalvibexFrameworkInterface galvibexFrameworkInterface) {
    // A null from the module throws NullPointerException with the shown message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideAuthInterceptorProvider(galvibexFrameworkInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
