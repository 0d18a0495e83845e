/*
 * Wires the auth UI screens to their presenters by hand. The Builder takes a required
 * AuthComponent and an optional AuthUiModule, and the private constructor chains the providers
 * once. Each inject method then assigns freshly built presenters and navigators straight into the
 * target's fields. Interactors and the error-string helper are built with their constructors on
 * every get(), so no two presenters share one, and only the framework interface is read from the
 * AuthComponent. Presenters that need a mode or extra setup come from the module's provides
 * methods; the rest are constructed here.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import java.util.Map;

import javax.inject.Provider;

import uk.co.galvibex.core.di.AuthComponent;
import uk.co.galvibex.core.core.AccountUiNavigator;
import uk.co.galvibex.core.core.GalvibexAccountUiModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountField.AccountFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.AccountVerificationSetupActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SigninDialog;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.TermsAndConditionsDialogActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.RequestPasscodeCardNumberDialogFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.ResetPasscodeEmailFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.ResetPasscodePhoneFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignInEmailFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignInPhoneFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.SignUpEmailFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenterImpl;

/**
 * Hand-written in place of the Dagger output (no annotation processor runs): every binding is
 * unscoped, so each injection gets fresh presenters. Interactors come from the core auth component.
 */
public final class DaggerAuthUiComponent implements AuthUiComponent {

    /**
     * Kept after construction because several inject methods call its provides methods directly on
     * each injection rather than through a provider.
     */
    private final AuthUiModule module;
    /**
     * These three providers are constructor references, so every get() builds a new object;
     * nothing here caches them.
     */
    private final Provider<UserInteractor> userInteractorProvider;
    private final Provider<AuthInteractor> authInteractorProvider;
    private final Provider<UserErrorStringUtil> userErrorStringUtilProvider;
    private final Provider<AccountUiNavigator> accountUiNavigatorProvider;
    /**
     * Built through a factory over the module, unlike the email sign-in presenter, which
     * inject(SignInEmailFragment) assembles with direct module calls.
     */
    private final Provider<SignInPresenter> phoneSignInPresenterProvider;

    private DaggerAuthUiComponent(AuthUiModule module, AuthComponent authComponent) {
        this.module = module;
        this.userInteractorProvider = UserInteractor::new;
        this.authInteractorProvider = AuthInteractor::new;
        this.userErrorStringUtilProvider = UserErrorStringUtil::new;
        // The framework interface is the only dependency taken from the AuthComponent; the method
        // reference binds the component now, but its getter runs on each get().
        Provider<GalvibexFrameworkInterface> ffiProvider = authComponent::getGalvibexFrameworkInterface;
        // Order matters: the controller provider wraps ffiProvider and the navigator provider
        // wraps the controller provider, so each must exist before the next factory is created.
        Provider<GalvibexAccountUiModuleSetupController> controllerProvider =
                AuthUiModule_ProvidesGalvibexAccountUiModuleSetupControllerFactory.create(module, ffiProvider);
        this.accountUiNavigatorProvider = AuthUiModule_ProvidesAccoutnUiNavigatorFactory.create(module, controllerProvider);
        // Calls the module on each get(), so the phone sign-in presenter receives a field map from
        // the module whenever its provider is asked.
        Provider<Map<AccountFieldType, AccountField>> fieldMapProvider = module::providesAccountFieldMap;
        this.phoneSignInPresenterProvider = AuthUiModule_ProvidesSignInPresenterForPhoneFactory.create(module,
                authInteractorProvider, fieldMapProvider, userErrorStringUtilProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AuthUiModule authUiModule;
        private AuthComponent authComponent;

        private Builder() {
        }

        public Builder authUiModule(AuthUiModule authUiModule) {
            this.authUiModule = authUiModule;
            return this;
        }

        public Builder authComponent(AuthComponent authComponent) {
            this.authComponent = authComponent;
            return this;
        }

        /**
         * Only the AuthComponent is mandatory. A missing module is replaced by a default
         * AuthUiModule, while a missing component fails at once with an IllegalStateException
         * naming AuthComponent rather than later, when ffiProvider is first used.
         */
        public AuthUiComponent build() {
            if (authUiModule == null) {
                authUiModule = new AuthUiModule();
            }
            if (authComponent == null) {
                throw new IllegalStateException(AuthComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAuthUiComponent(authUiModule, authComponent);
        }
    }

    /**
     * Each inject assigns the target's fields directly from another package, so those fields must
     * stay public; calling inject twice replaces the presenters with new ones.
     */
    @Override
    public void inject(AccountActivity activity) {
        activity.mAccountPresenter = new AccountPresenterImpl(userInteractorProvider.get());
    }

    @Override
    public void inject(AccountVerificationActivity activity) {
        activity.mPresenter = new AccountVerificationPresenterImpl(userInteractorProvider.get(), authInteractorProvider.get());
    }

    @Override
    public void inject(AccountVerificationSetupActivity activity) {
        activity.mPresenter = new AccountVerificationSetupPresenterImpl(userInteractorProvider.get());
    }

    @Override
    public void inject(SigninDialog dialog) {
        dialog.mSignInDialogPresenter = new SignInDialogPresenterImpl(authInteractorProvider.get(),
                userInteractorProvider.get(), userErrorStringUtilProvider.get());
    }

    @Override
    public void inject(TermsAndConditionsDialogActivity activity) {
        activity.mPresnter = new TermsAndConditionsDialogPresenterImpl(userInteractorProvider.get());
    }

    /**
     * Two separate authInteractorProvider.get() calls, so the email and phone presenters each hold
     * their own interactor.
     */
    @Override
    public void inject(RequestPasscodeCardNumberDialogFragment fragment) {
        fragment.mEmailPresenter = module.providesEmailRequestPasscodeCardNumberDialogPresenter(authInteractorProvider.get());
        fragment.mPhonePresenter = module.providesPhoneRequestPasscodeCardNumberDialogPresenter(authInteractorProvider.get());
    }

    @Override
    public void inject(ResetPasscodeEmailFragment fragment) {
        // The email and phone reset fragments use the same module method; nothing here tells the
        // presenter which form it serves.
        fragment.mResetPasscodePresenter = module.providesResetPasscodePresenter(authInteractorProvider.get());
    }

    @Override
    public void inject(ResetPasscodePhoneFragment fragment) {
        fragment.mPresenter = module.providesResetPasscodePresenter(authInteractorProvider.get());
    }

    @Override
    public void inject(SignInEmailFragment fragment) {
        fragment.mSignInPresenter = module.providesSignInPresenterForEmail(authInteractorProvider.get(),
                module.providesAccountFieldMap(), userErrorStringUtilProvider.get());
        fragment.mUiNavigator = accountUiNavigatorProvider.get();
    }

    @Override
    public void inject(SignInPhoneFragment fragment) {
        // Unlike the email fragment, the presenter comes from the prebuilt provider, and the
        // navigator field here is mNavigator, not mUiNavigator.
        fragment.mSignInPresenter = phoneSignInPresenterProvider.get();
        fragment.mNavigator = accountUiNavigatorProvider.get();
    }

    @Override
    public void inject(SignUpEmailFragment fragment) {
        fragment.mSignUpPresenter = new SignUpPresenterImpl(authInteractorProvider.get(),
                module.providesAccountFieldMap(), userErrorStringUtilProvider.get());
    }

    @Override
    public void inject(AccountPresenterImpl presenter) {
        // no member injection: the presenter takes everything through its constructor
    }

    @Override
    public void inject(AccountVerificationPresenterImpl presenter) {
        // no member injection: the presenter takes everything through its constructor
    }
}
