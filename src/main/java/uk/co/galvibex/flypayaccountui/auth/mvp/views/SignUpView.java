/*
 * Screen callbacks that SignUpPresenterImpl drives: validation and consent messages, loading,
 * errors and the two possible endings.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Sign-up form: name, email, passcode and the consents.
 */
public interface SignUpView extends MvpView {

    void ageConsentRequired();

    void dataStorageConsentRequired();

    void displayInvalidEmail();

    void displayInvalidName();

    void displayInvalidPinCode();

    /**
     * Shown before the fallback sign-in starts; loading stays on until showFinishSignIn or
     * showSignUpError follows.
     */
    void notifyUserExistsAndSigningIn();

    void onSignedUp();

    void showAccountSuspended();

    void showFinishSignIn();

    void showPrivacyPolicy();

    void showSaveButtonLoading(boolean isInLoadingState);

    void showSignUpError(String errorTitle, String errorMessage);

    void showTermsAndConditions(int tAndCVersion);

    void showTermsAndConditionsAfterTappingButton();
}
