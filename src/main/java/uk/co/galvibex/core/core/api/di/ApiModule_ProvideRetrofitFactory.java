/*
 * Builds a Retrofit through ApiModule.provideRetrofit from an APIResponseMapper, an APIUrlManager
 * and an OkHttpClient. Each get() pulls all three from their providers, so resolving the
 * OkHttpClient, with its own four dependencies, happens within every get() call unless those
 * providers reuse an instance. The Retrofit type produced here is the input
 * ApiModule_ProvideErrorConverterFactory takes.
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import uk.co.galvibex.core.core.api.APIResponseMapper;
import uk.co.galvibex.core.core.api.util.APIUrlManager;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<APIResponseMapper> apiResponseMapperProvider;

  private final Provider<APIUrlManager> urlHelperProvider;

  /**
   * The OkHttpClient is resolved last in get(), after the mapper and the URL manager.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvideRetrofitFactory(ApiModule module,
      Provider<APIResponseMapper> apiResponseMapperProvider,
      Provider<APIUrlManager> urlHelperProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.apiResponseMapperProvider = apiResponseMapperProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // With left-to-right argument evaluation, a failure while obtaining the mapper stops the URL
    // manager and client from being requested.
    return provideRetrofit(module, apiResponseMapperProvider.get(), urlHelperProvider.get(), okHttpClientProvider.get());
  }

  public static ApiModule_ProvideRetrofitFactory create(ApiModule module,
      Provider<APIResponseMapper> apiResponseMapperProvider,
      Provider<APIUrlManager> urlHelperProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvideRetrofitFactory(module, apiResponseMapperProvider, urlHelperProvider, okHttpClientProvider);
  }

  /**
   * The three values go to the module unchanged. A null Retrofit from the module throws
   * NullPointerException with the shown message.
   */
  public static Retrofit provideRetrofit(ApiModule instance, APIResponseMapper apiResponseMapper,
      APIUrlManager urlHelper, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit(apiResponseMapper, urlHelper, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
