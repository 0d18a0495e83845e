/*
 * Dagger bindings for the account UI. The setup controller is taken from the framework interface
 * supplied by the core component, and the navigator is read from that controller. The remaining
 * methods build presenters from the core interactors and the error string helper. No method is
 * scoped, so every injection site gets its own presenter and its own empty field map. Sign-in and
 * card number presenters come in two qualified variants, so each site must pick one with @Named.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;
import uk.co.galvibex.core.core.AccountUiNavigator;
import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountField.AccountFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.RequestPasscodeCardNumberDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.RequestPasscodeCardNumberDialogPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.ResetPasscodePresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.ResetPasscodePresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenterImpl;

/**
 * Account UI bindings: one fresh presenter per injection, the setup controller from the host and
 * the navigator it offers.
 */
@Module
public class AuthUiModule {

    @Provides
    public GalvibexAccountUiModuleSetupController providesGalvibexAccountUiModuleSetupController(GalvibexFrameworkInterface ffi) {
        // Asks the framework interface for the setup controller of this class and injects whatever
        // it returns.
        return ffi.getModuleSetupController(GalvibexAccountUiModuleSetupController.class);
    }

    @Provides
    public AccountUiNavigator providesAccoutnUiNavigator(GalvibexAccountUiModuleSetupController controller) {
        // Depends on the binding above, so every navigator request goes through the framework
        // interface again.
        return controller.getAccountUiNavigator();
    }

    @Provides
    public Map<AccountFieldType, AccountField> providesAccountFieldMap() {
        // A new empty map for every request, so sign-in and sign-up presenters never share form
        // fields.
        return new HashMap<>();
    }

    @Provides
    @Named("EmailSignInPresenter")
    public SignInPresenter providesSignInPresenterForEmail(AuthInteractor authInteractor,
                                                           Map<AccountFieldType, AccountField> accountFieldMap,
                                                           UserErrorStringUtil userErrorStringUtil) {
        return new SignInPresenterImpl(authInteractor, accountFieldMap, userErrorStringUtil, SignInPresenterImpl.SignInType.EMAIL);
    }

    @Provides
    @Named("PhoneSignInPresenter")
    public SignInPresenter providesSignInPresenterForPhone(AuthInteractor authInteractor,
                                                           Map<AccountFieldType, AccountField> accountFieldMap,
                                                           UserErrorStringUtil userErrorStringUtil) {
        return new SignInPresenterImpl(authInteractor, accountFieldMap, userErrorStringUtil, SignInPresenterImpl.SignInType.PHONE);
    }

    /**
     * formContent is a fresh map from providesAccountFieldMap, separate from any sign-in
     * presenter's map.
     */
    @Provides
    public SignUpPresenter providesSignUpPresenter(AuthInteractor authInteractor, Map<AccountFieldType, AccountField> formContent,
                                                   UserErrorStringUtil userErrorStringUtil) {
        return new SignUpPresenterImpl(authInteractor, formContent, userErrorStringUtil);
    }

    @Provides
    public SignInDialogPresenter providesSignInDialogPresenter(AuthInteractor authInteractor, UserInteractor userInteractor,
                                                               UserErrorStringUtil userErrorStringUtil) {
        return new SignInDialogPresenterImpl(authInteractor, userInteractor, userErrorStringUtil);
    }

    @Provides
    public TermsAndConditionsDialogPresenter providesTermsAndConditionsDialogPresenter(UserInteractor userInteractor) {
        return new TermsAndConditionsDialogPresenterImpl(userInteractor);
    }

    @Provides
    public AccountVerificationSetupPresenter providesAccountVerificationSetupPresenter(UserInteractor userInteractor) {
        return new AccountVerificationSetupPresenterImpl(userInteractor);
    }

    /**
     * false marks the email variant and true the phone one, the same convention the passcode
     * request screens use for their presenter.
     */
    @Provides
    @Named("email")
    public RequestPasscodeCardNumberDialogPresenter providesEmailRequestPasscodeCardNumberDialogPresenter(AuthInteractor authInteractor) {
        return new RequestPasscodeCardNumberDialogPresenterImpl(authInteractor, false);
    }

    @Provides
    @Named("phone")
    public RequestPasscodeCardNumberDialogPresenter providesPhoneRequestPasscodeCardNumberDialogPresenter(AuthInteractor authInteractor) {
        return new RequestPasscodeCardNumberDialogPresenterImpl(authInteractor, true);
    }

    /**
     * A single binding with no qualifier, unlike the card number and sign-in presenters.
     */
    @Provides
    public ResetPasscodePresenter providesResetPasscodePresenter(AuthInteractor authInteractor) {
        return new ResetPasscodePresenterImpl(authInteractor);
    }
}
