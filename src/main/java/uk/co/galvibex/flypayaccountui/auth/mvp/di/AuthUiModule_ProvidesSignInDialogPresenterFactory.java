/*
 * Supplies SignInDialogPresenter to Dagger from three dependencies, an AuthInteractor, a
 * UserInteractor and a UserErrorStringUtil, each resolved from its own provider. get() reads the
 * providers and hands the values, with the stored AuthUiModule, to the static helper, which calls
 * the module method and rejects a null result. The factory keeps no instance between calls.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenter;

public final class AuthUiModule_ProvidesSignInDialogPresenterFactory implements Factory<SignInDialogPresenter> {
  private final AuthUiModule module;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<UserErrorStringUtil> userErrorStringUtilProvider;

  /**
   * Providers are stored, not invoked; the parameter order here matches the order that get() and
   * the module method use.
   */
  public AuthUiModule_ProvidesSignInDialogPresenterFactory(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider, Provider<UserInteractor> userInteractorProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.userErrorStringUtilProvider = userErrorStringUtilProvider;
  }

  @Override
  public SignInDialogPresenter get() {
    // Java evaluates these arguments left to right, so the auth provider is queried first; if any
    // provider throws, the later ones are not queried and no presenter is built.
    return providesSignInDialogPresenter(module, authInteractorProvider.get(), userInteractorProvider.get(), userErrorStringUtilProvider.get());
  }

  public static AuthUiModule_ProvidesSignInDialogPresenterFactory create(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider, Provider<UserInteractor> userInteractorProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    return new AuthUiModule_ProvidesSignInDialogPresenterFactory(module, authInteractorProvider, userInteractorProvider, userErrorStringUtilProvider);
  }

  public static SignInDialogPresenter providesSignInDialogPresenter(AuthUiModule instance,
      AuthInteractor authInteractor, UserInteractor userInteractor,
      UserErrorStringUtil userErrorStringUtil) {
    return Preconditions.checkNotNull(instance.providesSignInDialogPresenter(authInteractor, userInteractor, userErrorStringUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
