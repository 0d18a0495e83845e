/*
 * Turns the injected Retrofit instance into a BootstrapService by delegating to
 * BootstrapModule.provideBootstrapService, fetching Retrofit from its provider on every get()
 * call. A null result is rejected with a NullPointerException instead of being injected.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.api.BootstrapService;

public final class BootstrapModule_ProvideBootstrapServiceFactory
    implements Factory<BootstrapService> {
  private final BootstrapModule module;

  /**
   * Resolved only inside get(), so no Retrofit instance is needed when this factory is
   * constructed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BootstrapModule_ProvideBootstrapServiceFactory(
      BootstrapModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BootstrapService get() {
    return provideBootstrapService(module, retrofitProvider.get());
  }

  public static BootstrapModule_ProvideBootstrapServiceFactory create(
      BootstrapModule module,
      Provider<Retrofit> retrofitProvider) {
    return new BootstrapModule_ProvideBootstrapServiceFactory(module, retrofitProvider);
  }

  public static BootstrapService provideBootstrapService(
      BootstrapModule instance,
      Retrofit retrofit) {
    // The message states the rule being enforced: the module method is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideBootstrapService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
