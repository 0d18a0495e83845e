/*
 * Provides an AccountUiNavigator to Dagger by resolving a GalvibexAccountUiModuleSetupController
 * from its provider and passing it to AuthUiModule.providesAccoutnUiNavigator, with get() and the
 * static helper sharing one null check.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.core.AccountUiNavigator;
import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController;

public final class AuthUiModule_ProvidesAccoutnUiNavigatorFactory implements Factory<AccountUiNavigator> {
  private final AuthUiModule module;

  private final Provider<GalvibexAccountUiModuleSetupController> controllerProvider;

  public AuthUiModule_ProvidesAccoutnUiNavigatorFactory(AuthUiModule module, Provider<GalvibexAccountUiModuleSetupController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public AccountUiNavigator get() {
    // The controller is fetched from its provider before the module method runs, so an exception
    // inside that provider surfaces here and the navigator is never built.
    return providesAccoutnUiNavigator(module, controllerProvider.get());
  }

  public static AuthUiModule_ProvidesAccoutnUiNavigatorFactory create(AuthUiModule module, Provider<GalvibexAccountUiModuleSetupController> controllerProvider) {
    return new AuthUiModule_ProvidesAccoutnUiNavigatorFactory(module, controllerProvider);
  }

  /**
   * Callable without a factory instance; a null from the module method becomes a
   * NullPointerException.
   */
  public static AccountUiNavigator providesAccoutnUiNavigator(AuthUiModule instance, GalvibexAccountUiModuleSetupController controller) {
    return Preconditions.checkNotNull(instance.providesAccoutnUiNavigator(controller), "Cannot return null from a non-@Nullable @Provides method");
  }
}
