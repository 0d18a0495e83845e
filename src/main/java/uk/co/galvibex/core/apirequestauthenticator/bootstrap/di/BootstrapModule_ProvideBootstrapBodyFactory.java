/*
 * Produces a BootstrapBody for Dagger from the Android Application by delegating construction to
 * BootstrapModule.provideBootstrapBody and refusing a null result. The Application is fetched from
 * its provider on every get() call, and this class caches nothing.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body.BootstrapBody;

public final class BootstrapModule_ProvideBootstrapBodyFactory
    implements Factory<BootstrapBody> {
  private final BootstrapModule module;

  /**
   * Supplies the Application handed to the module each time a body is built.
   */
  private final Provider<Application> galvibexApplicationProvider;

  public BootstrapModule_ProvideBootstrapBodyFactory(
      BootstrapModule module,
      Provider<Application> galvibexApplicationProvider) {
    this.module = module;
    this.galvibexApplicationProvider = galvibexApplicationProvider;
  }

  @Override
  public BootstrapBody get() {
    return provideBootstrapBody(module, galvibexApplicationProvider.get());
  }

  public static BootstrapModule_ProvideBootstrapBodyFactory create(
      BootstrapModule module,
      Provider<Application> galvibexApplicationProvider) {
    return new BootstrapModule_ProvideBootstrapBodyFactory(module, galvibexApplicationProvider);
  }

  public static BootstrapBody provideBootstrapBody(
      BootstrapModule instance,
      Application galvibexApplication) {
    // A null from the module ends in a NullPointerException with this message instead of an
    // injected null.
    return Preconditions.checkNotNull(
        instance.provideBootstrapBody(galvibexApplication),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
