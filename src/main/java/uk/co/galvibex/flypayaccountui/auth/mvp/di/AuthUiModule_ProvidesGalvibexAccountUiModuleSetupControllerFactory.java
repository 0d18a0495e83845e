/*
 * Builds a GalvibexAccountUiModuleSetupController for Dagger: get() resolves a
 * GalvibexFrameworkInterface and passes it, with the stored AuthUiModule, to the static helper,
 * which calls the module's matching method and refuses a null result. The navigator factory in
 * this package takes this controller type as its input.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

public final class AuthUiModule_ProvidesGalvibexAccountUiModuleSetupControllerFactory implements Factory<GalvibexAccountUiModuleSetupController> {
  private final AuthUiModule module;

  private final Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider;

  /**
   * Only stores its arguments; neither the module nor the provider is touched until get() runs.
   */
  public AuthUiModule_ProvidesGalvibexAccountUiModuleSetupControllerFactory(AuthUiModule module,
      Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
    this.module = module;
    this.frameworkInterfaceProvider = frameworkInterfaceProvider;
  }

  @Override
  public GalvibexAccountUiModuleSetupController get() {
    return providesGalvibexAccountUiModuleSetupController(module, frameworkInterfaceProvider.get());
  }

  public static AuthUiModule_ProvidesGalvibexAccountUiModuleSetupControllerFactory create(AuthUiModule module,
      Provider<GalvibexFrameworkInterface> frameworkInterfaceProvider) {
    return new AuthUiModule_ProvidesGalvibexAccountUiModuleSetupControllerFactory(module, frameworkInterfaceProvider);
  }

  public static GalvibexAccountUiModuleSetupController providesGalvibexAccountUiModuleSetupController(
      AuthUiModule instance, GalvibexFrameworkInterface ffi) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providesGalvibexAccountUiModuleSetupController(ffi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
