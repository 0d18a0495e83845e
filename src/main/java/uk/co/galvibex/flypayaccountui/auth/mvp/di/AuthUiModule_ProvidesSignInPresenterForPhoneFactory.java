/*
 * Creates the phone variant of SignInPresenter for Dagger from an AuthInteractor, a map from
 * AccountFieldType to AccountField, and a UserErrorStringUtil. get() resolves all three from their
 * providers and passes them with the stored AuthUiModule to the static helper, which calls
 * providesSignInPresenterForPhone and rejects a null result.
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
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenter;

public final class AuthUiModule_ProvidesSignInPresenterForPhoneFactory implements Factory<SignInPresenter> {
  private final AuthUiModule module;

  private final Provider<AuthInteractor> authInteractorProvider;

  /**
   * Supplies the field map as a whole; this factory reads no keys from it, and what the map holds
   * is left to its provider and the module method.
   */
  private final Provider<Map<AccountFieldType, AccountField>> accountFieldMapProvider;

  private final Provider<UserErrorStringUtil> userErrorStringUtilProvider;

  public AuthUiModule_ProvidesSignInPresenterForPhoneFactory(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Map<AccountFieldType, AccountField>> accountFieldMapProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
    this.accountFieldMapProvider = accountFieldMapProvider;
    this.userErrorStringUtilProvider = userErrorStringUtilProvider;
  }

  @Override
  public SignInPresenter get() {
    // Every call resolves all three dependencies afresh and runs the module method again, with
    // providers queried in argument order.
    return providesSignInPresenterForPhone(module, authInteractorProvider.get(), accountFieldMapProvider.get(), userErrorStringUtilProvider.get());
  }

  public static AuthUiModule_ProvidesSignInPresenterForPhoneFactory create(AuthUiModule module,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Map<AccountFieldType, AccountField>> accountFieldMapProvider,
      Provider<UserErrorStringUtil> userErrorStringUtilProvider) {
    return new AuthUiModule_ProvidesSignInPresenterForPhoneFactory(module, authInteractorProvider, accountFieldMapProvider, userErrorStringUtilProvider);
  }

  /**
   * Callable without a factory instance; a null return from the module becomes a
   * NullPointerException carrying the quoted message.
   */
  public static SignInPresenter providesSignInPresenterForPhone(AuthUiModule instance,
      AuthInteractor authInteractor,
      Map<AccountFieldType, AccountField> accountFieldMap,
      UserErrorStringUtil userErrorStringUtil) {
    return Preconditions.checkNotNull(instance.providesSignInPresenterForPhone(authInteractor, accountFieldMap, userErrorStringUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
