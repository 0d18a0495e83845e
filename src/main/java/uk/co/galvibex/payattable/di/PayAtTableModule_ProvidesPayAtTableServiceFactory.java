/*
 * Supplies the PayAtTableService by handing a Retrofit instance to PayAtTableModule; the web-store
 * factory then takes this service as an input. get() fetches Retrofit from its provider, and the
 * static method rejects a null service from the module.
 */
package uk.co.galvibex.payattable.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.galvibex.payattable.api.PayAtTableService;

public final class PayAtTableModule_ProvidesPayAtTableServiceFactory
    implements Factory<PayAtTableService> {
  private final PayAtTableModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PayAtTableModule_ProvidesPayAtTableServiceFactory(
      PayAtTableModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PayAtTableModule_ProvidesPayAtTableServiceFactory create(
      PayAtTableModule module, Provider<Retrofit> retrofitProvider) {
    return new PayAtTableModule_ProvidesPayAtTableServiceFactory(module, retrofitProvider);
  }

  public static PayAtTableService providesPayAtTableService(
      PayAtTableModule instance, Retrofit retrofit) {
    // The Retrofit object is only passed through; the module method decides how the service is
    // created from it.
    return Preconditions.checkNotNull(
        instance.providesPayAtTableService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayAtTableService get() {
    return providesPayAtTableService(module, retrofitProvider.get());
  }
}
