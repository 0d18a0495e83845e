/*
 * Creates an SSOService from the injected Retrofit instance by delegating to
 * BootstrapModule.provideSSOService, fetching Retrofit from its provider on each get() call and
 * rejecting a null result.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOService;

public final class BootstrapModule_ProvideSSOServiceFactory
    implements Factory<SSOService> {
  private final BootstrapModule module;

  private final Provider<Retrofit> retrofitProvider;

  public BootstrapModule_ProvideSSOServiceFactory(
      BootstrapModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SSOService get() {
    // Every call goes back to the module; whether the same service is reused depends on how the
    // component scopes this binding.
    return provideSSOService(module, retrofitProvider.get());
  }

  public static BootstrapModule_ProvideSSOServiceFactory create(
      BootstrapModule module,
      Provider<Retrofit> retrofitProvider) {
    return new BootstrapModule_ProvideSSOServiceFactory(module, retrofitProvider);
  }

  public static SSOService provideSSOService(
      BootstrapModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSSOService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
