/*
 * Adapts ApiModule.provideGson into a Factory of Gson, built from an APIResponseMapper. Each get()
 * fetches a mapper from its provider, hands it to the module and null-checks the result.
 */
package uk.co.galvibex.core.core.api.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.api.APIResponseMapper;

public final class ApiModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApiModule module;

  /**
   * The mapper is supplied on demand; the module receives it as its only argument.
   */
  private final Provider<APIResponseMapper> mapperProvider;

  public ApiModule_ProvideGsonFactory(ApiModule module,
      Provider<APIResponseMapper> mapperProvider) {
    this.module = module;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public Gson get() {
    return provideGson(module, mapperProvider.get());
  }

  public static ApiModule_ProvideGsonFactory create(ApiModule module,
      Provider<APIResponseMapper> mapperProvider) {
    return new ApiModule_ProvideGsonFactory(module, mapperProvider);
  }

  public static Gson provideGson(ApiModule instance, APIResponseMapper mapper) {
    // A null Gson from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.provideGson(mapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
