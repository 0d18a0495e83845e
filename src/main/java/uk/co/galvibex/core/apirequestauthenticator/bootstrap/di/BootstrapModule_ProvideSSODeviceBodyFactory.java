/*
 * Produces an SSODeviceBody for Dagger from the Android Application by delegating to
 * BootstrapModule.provideSSODeviceBody, fetching the Application from its provider on each get()
 * call. The static helper refuses a null result, so injection fails at once instead of passing
 * null on.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;

public final class BootstrapModule_ProvideSSODeviceBodyFactory
    implements Factory<SSODeviceBody> {
  private final BootstrapModule module;

  /**
   * Within this class, the Application it supplies feeds only the SSO device body.
   */
  private final Provider<Application> galvibexApplicationProvider;

  public BootstrapModule_ProvideSSODeviceBodyFactory(
      BootstrapModule module,
      Provider<Application> galvibexApplicationProvider) {
    this.module = module;
    this.galvibexApplicationProvider = galvibexApplicationProvider;
  }

  @Override
  public SSODeviceBody get() {
    return provideSSODeviceBody(module, galvibexApplicationProvider.get());
  }

  public static BootstrapModule_ProvideSSODeviceBodyFactory create(
      BootstrapModule module,
      Provider<Application> galvibexApplicationProvider) {
    return new BootstrapModule_ProvideSSODeviceBodyFactory(module, galvibexApplicationProvider);
  }

  public static SSODeviceBody provideSSODeviceBody(
      BootstrapModule instance,
      Application galvibexApplication) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSSODeviceBody(galvibexApplication),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
