/*
 * Supplies a Retrofit Converter that turns an okhttp ResponseBody into an APIError. It does this
 * by passing a Retrofit from its provider into ApiModule.provideErrorConverter. A Retrofit must
 * therefore be obtainable whenever get() runs, and its provider is called on every get().
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import uk.co.galvibex.core.core.api.models.APIError;

public final class ApiModule_ProvideErrorConverterFactory implements Factory<Converter<ResponseBody, APIError>> {
  private final ApiModule module;

  /**
   * The Retrofit is resolved lazily inside get(), so the factory can be created before any
   * Retrofit exists.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideErrorConverterFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Converter<ResponseBody, APIError> get() {
    // The full generic type keeps the converter typed as ResponseBody to APIError, so callers need
    // no cast.
    return provideErrorConverter(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideErrorConverterFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideErrorConverterFactory(module, retrofitProvider);
  }

  public static Converter<ResponseBody, APIError> provideErrorConverter(ApiModule instance,
      Retrofit retrofit) {
    // A null converter from the module throws NullPointerException with the shown message.
    return Preconditions.checkNotNull(instance.provideErrorConverter(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
