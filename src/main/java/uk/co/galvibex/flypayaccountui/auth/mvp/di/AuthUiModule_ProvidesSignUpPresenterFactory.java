/*
 * Supplies SignUpPresenter to Dagger from an AuthInteractor, a map from AccountFieldType to
 * AccountField named formContent, and a UserErrorStringUtil. get() resolves each from its provider
 * and passes them, with the stored AuthUiModule, to the static helper, which calls
 * providesSignUpPresenter and rejects a null result. Nothing is cached between calls.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountField.AccountFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenter;

public final class AuthUiModule_ProvidesSignUpPresenterFactory implements Factory<SignUpPresenter> {
  private final AuthUiModule module;

  private final Provider<AuthInteractor> authInteractorProvider;

  /**
   * Passed through untouched: the factory neither reads nor checks the map, so an empty map
   * reaches the module method as it is.
   */
  private final Provider<Map<AccountFieldType, AccountField>> formContentProvider;

  private final Provider<UserErrorStringUtil> userErrorStringUtilProvider;

  public AuthUiModule_ProvidesSignUpPresenterFactory(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Map<AccountFieldType, AccountField>> formContentProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
    this.formContentProvider = formContentProvider;
    this.userErrorStringUtilProvider = userErrorStringUtilProvider;
  }

  @Override
  public SignUpPresenter get() {
    // Providers are queried left to right before the module method runs; an exception from any of
    // them aborts the call.
    return providesSignUpPresenter(module, authInteractorProvider.get(), formContentProvider.get(), userErrorStringUtilProvider.get());
  }

  public static AuthUiModule_ProvidesSignUpPresenterFactory create(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Map<AccountFieldType, AccountField>> formContentProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    return new AuthUiModule_ProvidesSignUpPresenterFactory(module, authInteractorProvider, formContentProvider, userErrorStringUtilProvider);
  }

  public static SignUpPresenter providesSignUpPresenter(AuthUiModule instance,
      AuthInteractor authInteractor, Map<AccountFieldType, AccountField> formContent,
      UserErrorStringUtil userErrorStringUtil) {
    // A null from the module method throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(instance.providesSignUpPresenter(authInteractor, formContent, userErrorStringUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
