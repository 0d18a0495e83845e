/*
 * Declares the re-sign-in dialog's actions: forgotten passcode, log out, and signing in with a
 * typed PIN.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInDialogView;

public interface SignInDialogPresenter extends MvpPresenter<SignInDialogView> {

    void onForgotLoginClicked();

    void onLogOutClicked();

    void onSignInClicked(String pinCode);
}
