/*
 * Assembles an OkHttpClient through ApiModule.provideOkHttpClient from four dependencies: a
 * logging interceptor, an AuthInterceptorProvider, an APIUrlManager and the framework interface.
 * Each get() resolves all four providers, calls the module once and checks the client for null.
 * The client it yields is the OkHttpClient type that ApiModule_ProvideRetrofitFactory takes as one
 * of its inputs.
 */
package uk.co.galvibex.core.core.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import uk.co.galvibex.core.apirequestauthenticator.AuthInterceptorProvider;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.util.APILoggingInterceptor;
import uk.co.galvibex.core.core.api.util.APIUrlManager;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<APILoggingInterceptor> apiLoggingInterceptorProvider;

  /**
   * Supplies the AuthInterceptorProvider that is passed to the module as its provider argument.
   */
  private final Provider<AuthInterceptorProvider> providerProvider;

  private final Provider<APIUrlManager> urlHelperProvider;

  private final Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider;

  /**
   * The constructor only stores the providers and resolves none of them, so building this factory
   * does not require any dependency to be available yet.
   */
  public ApiModule_ProvideOkHttpClientFactory(ApiModule module,
      Provider<APILoggingInterceptor> apiLoggingInterceptorProvider,
      Provider<AuthInterceptorProvider> providerProvider,
      Provider<APIUrlManager> urlHelperProvider,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    this.module = module;
    this.apiLoggingInterceptorProvider = apiLoggingInterceptorProvider;
    this.providerProvider = providerProvider;
    this.urlHelperProvider = urlHelperProvider;
    this.galvibexFrameworkInterfaceProvider = galvibexFrameworkInterfaceProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the providers are resolved in this order: logging
    // interceptor, auth provider, URL manager, then framework interface. If an earlier provider
    // throws, the later ones are never called and the module is not reached.
    return provideOkHttpClient(module, apiLoggingInterceptorProvider.get(), providerProvider.get(), urlHelperProvider.get(), galvibexFrameworkInterfaceProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module,
      Provider<APILoggingInterceptor> apiLoggingInterceptorProvider,
      Provider<AuthInterceptorProvider> providerProvider,
      Provider<APIUrlManager> urlHelperProvider,
      Provider<GalvibexFrameworkInterface> galvibexFrameworkInterfaceProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, apiLoggingInterceptorProvider, providerProvider, urlHelperProvider, galvibexFrameworkInterfaceProvider);
  }

  /**
   * The values are passed straight through in the module method's parameter order. A null from the
   * module throws NullPointerException with the shown message.
   */
  public static OkHttpClient provideOkHttpClient(ApiModule instance,
      APILoggingInterceptor apiLoggingInterceptor, AuthInterceptorProvider provider,
      APIUrlManager urlHelper, GalvibexFrameworkInterface galvibexFrameworkInterface) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(apiLoggingInterceptor, provider, urlHelper, galvibexFrameworkInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
