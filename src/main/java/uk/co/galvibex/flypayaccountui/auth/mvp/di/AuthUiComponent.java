/*
 * Dagger component for the account UI. Its inject methods fill the @Inject fields of the listed
 * screens and presenters. It uses the bindings of AuthUiModule plus what the core AuthComponent
 * exposes, such as the interactors and the framework interface the module's methods take. It has
 * no scope, so each injection gets fresh presenters.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.di;

import dagger.Component;
import uk.co.galvibex.core.di.AuthComponent;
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

/**
 * Account UI injection sites; built on the core auth component (see DaggerAuthUiComponent).
 */
@Component(dependencies = AuthComponent.class, modules = AuthUiModule.class)
public interface AuthUiComponent {

    /**
     * Each inject method covers the declared class and its superclasses only. Fields declared only
     * in a subclass passed here are left unfilled.
     */
    void inject(AccountActivity activity);

    void inject(AccountVerificationActivity activity);

    void inject(AccountVerificationSetupActivity activity);

    void inject(SigninDialog dialog);

    void inject(TermsAndConditionsDialogActivity activity);

    void inject(RequestPasscodeCardNumberDialogFragment fragment);

    void inject(ResetPasscodeEmailFragment fragment);

    void inject(ResetPasscodePhoneFragment fragment);

    void inject(SignInEmailFragment fragment);

    void inject(SignInPhoneFragment fragment);

    void inject(SignUpEmailFragment fragment);

    /**
     * Presenters receive members injection here too, so their fields are filled only once this is
     * called on an already constructed instance.
     */
    void inject(AccountPresenterImpl presenter);

    void inject(AccountVerificationPresenterImpl presenter);
}
