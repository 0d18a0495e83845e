/*
 * Hands Dagger a TermsAndConditionsDialogPresenter: get() takes a UserInteractor from its provider
 * and passes it, with the stored AuthUiModule, to the static helper, which calls the module method
 * and rejects a null result.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenter;

public final class AuthUiModule_ProvidesTermsAndConditionsDialogPresenterFactory implements Factory<TermsAndConditionsDialogPresenter> {
  private final AuthUiModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  public AuthUiModule_ProvidesTermsAndConditionsDialogPresenterFactory(AuthUiModule module,
      Provider<UserInteractor> userInteractorProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
  }

  @Override
  public TermsAndConditionsDialogPresenter get() {
    // No instance is held here, so each call resolves the UserInteractor again and reruns the
    // module method.
    return providesTermsAndConditionsDialogPresenter(module, userInteractorProvider.get());
  }

  public static AuthUiModule_ProvidesTermsAndConditionsDialogPresenterFactory create(
      AuthUiModule module, Provider<UserInteractor> userInteractorProvider) {
    return new AuthUiModule_ProvidesTermsAndConditionsDialogPresenterFactory(module, userInteractorProvider);
  }

  /**
   * Usable without a factory instance; checkNotNull turns a null module result into a
   * NullPointerException with the quoted message.
   */
  public static TermsAndConditionsDialogPresenter providesTermsAndConditionsDialogPresenter(
      AuthUiModule instance, UserInteractor userInteractor) {
    return Preconditions.checkNotNull(instance.providesTermsAndConditionsDialogPresenter(userInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
