/*
 * Adapts ApiModule's provideAPIResponseMapper method into a Factory of APIResponseMapper. Each
 * get() takes a GalvibexFrameworkInterface from the held provider, passes it to the module and
 * rejects a null result. Nothing is stored here, so every get() asks the module again.
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.APIResponseMapper;

public final class ApiModule_ProvideAPIResponseMapperFactory implements Factory<APIResponseMapper> {
  /**
   * Holds the module whose provideAPIResponseMapper method builds the value, so get() can call it
   * later.
   */
  private final ApiModule module;

  /**
   * This is read only inside get(), so the framework interface does not need to exist when the
   * factory is built.
   */
  private final Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider;

  public ApiModule_ProvideAPIResponseMapperFactory(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    this.module = module;
    this.galvibexFrameworkInterfaceProvider = galvibexFrameworkInterfaceProvider;
  }

  @Override
  public APIResponseMapper get() {
    return provideAPIResponseMapper(module, galvibexFrameworkInterfaceProvider.get());
  }

  public static ApiModule_ProvideAPIResponseMapperFactory create(ApiModule module,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    return new ApiModule_ProvideAPIResponseMapperFactory(module, galvibexFrameworkInterfaceProvider);
  }

  /**
   * This static path lets a caller that already holds the module and the dependency skip the
   * factory. A null from the module throws NullPointerException with the shown message.
   */
  public static APIResponseMapper provideAPIResponseMapper(ApiModule instance,
      GalvibexFrameworkInterface galvibexFrameworkInterface) {
    return Preconditions.checkNotNull(instance.provideAPIResponseMapper(galvibexFrameworkInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
