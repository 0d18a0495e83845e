/*
 * Supplies AccountVerificationSetupPresenter to Dagger: get() takes a UserInteractor from its
 * provider and passes it, with the stored AuthUiModule, to the static helper, which calls the
 * module method and rejects a null result.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenter;

public final class AuthUiModule_ProvidesAccountVerificationSetupPresenterFactory implements Factory<AccountVerificationSetupPresenter> {
  private final AuthUiModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  public AuthUiModule_ProvidesAccountVerificationSetupPresenterFactory(AuthUiModule module, Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
  }

  @Override
  public AccountVerificationSetupPresenter get() {
    // The provider is queried on every call and nothing is cached here, so each get() runs the
    // module method again.
    return providesAccountVerificationSetupPresenter(module, userInteractorProvider.get());
  }

  public static AuthUiModule_ProvidesAccountVerificationSetupPresenterFactory create(AuthUiModule module, Provider<UserInteractor> userInteractorProvider) {
    return new AuthUiModule_ProvidesAccountVerificationSetupPresenterFactory(module, userInteractorProvider);
  }

  public static AccountVerificationSetupPresenter providesAccountVerificationSetupPresenter(AuthUiModule instance, UserInteractor userInteractor) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.providesAccountVerificationSetupPresenter(userInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
