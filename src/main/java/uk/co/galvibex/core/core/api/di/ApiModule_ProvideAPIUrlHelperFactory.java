/*
 * Adapts ApiModule.provideAPIUrlHelper into a Factory of APIUrlManager. get() takes a fresh
 * GalvibexFrameworkInterface from its provider, hands it to the module and returns the result
 * after a null check. The same APIUrlManager type is an input to the OkHttpClient and Retrofit
 * factories in this package.
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.util.APIUrlManager;

public final class ApiModule_ProvideAPIUrlHelperFactory implements Factory<APIUrlManager> {
  private final ApiModule module;

  /**
   * This is resolved only when get() runs, not at construction.
   */
  private final Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider;

  public ApiModule_ProvideAPIUrlHelperFactory(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    this.module = module;
    this.galvibexFrameworkInterfaceProvider = galvibexFrameworkInterfaceProvider;
  }

  @Override
  public APIUrlManager get() {
    return provideAPIUrlHelper(module, galvibexFrameworkInterfaceProvider.get());
  }

  public static ApiModule_ProvideAPIUrlHelperFactory create(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    return new ApiModule_ProvideAPIUrlHelperFactory(module, galvibexFrameworkInterfaceProvider);
  }

  /**
   * A null from the module raises NullPointerException here, so a null APIUrlManager never reaches
   * the client or Retrofit setup.
   */
  public static APIUrlManager provideAPIUrlHelper(ApiModule instance,
      GalvibexFrameworkInterface galvibexFrameworkInterface) {
    return Preconditions.checkNotNull(instance.provideAPIUrlHelper(galvibexFrameworkInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
