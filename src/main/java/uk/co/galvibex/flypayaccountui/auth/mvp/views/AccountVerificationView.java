/*
 * Callbacks a verification presenter drives: the number being verified, separate working flags for
 * verifying and resending, results for the code, errors, and the intent to continue with after
 * success.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import android.content.Intent;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Screen where the user types the code sent to their phone, or asks for it again.
 */
public interface AccountVerificationView extends MvpView {

    void goToVerificationSetupPage();

    void setPhoneNumberText(String phoneNumber);

    void setResendWorking(boolean working);

    void setVerificationWorking(boolean working);

    void showError(String title, String message);

    void showInvalidCode();

    void showResendSuccess();

    void showValidCode();

    void verificationSuccessful(Intent intent);
}
