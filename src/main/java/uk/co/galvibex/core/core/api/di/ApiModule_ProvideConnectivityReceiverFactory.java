/*
 * Adapts ApiModule.provideConnectivityReceiver into a Factory of ConnectivityReceiver. Each get()
 * takes the Android Application from its provider, passes it to the module and null-checks the
 * result.
 */
package uk.co.galvibex.core.core.api.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.api.receivers.ConnectivityReceiver;

public final class ApiModule_ProvideConnectivityReceiverFactory implements Factory<ConnectivityReceiver> {
  private final ApiModule module;

  /**
   * The Application is the only dependency, unlike the sibling factories that take the framework
   * interface.
   */
  private final Provider<Application> applicationProvider;

  public ApiModule_ProvideConnectivityReceiverFactory(ApiModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityReceiver get() {
    // The Application is fetched on every call, and the module is called again each time.
    return provideConnectivityReceiver(module, applicationProvider.get());
  }

  public static ApiModule_ProvideConnectivityReceiverFactory create(ApiModule module,
      Provider<Application> applicationProvider) {
    return new ApiModule_ProvideConnectivityReceiverFactory(module, applicationProvider);
  }

  /**
   * This static variant serves callers that already hold the module and Application. A null from
   * the module throws NullPointerException.
   */
  public static ConnectivityReceiver provideConnectivityReceiver(ApiModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideConnectivityReceiver(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
