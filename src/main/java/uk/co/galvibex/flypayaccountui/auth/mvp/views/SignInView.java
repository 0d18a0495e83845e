/*
 * Screen callbacks that SignInPresenterImpl drives, from showing the chosen country prefix to
 * validation errors, loading and the screen after sign-in.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Sign-in form, shown by both the email tab and the phone tab; each ignores what the other uses.
 */
public interface SignInView extends MvpView {

    void displayCountryCode(String countryCode);

    void displayInvalidEmail();

    void displayInvalidPhone();

    void displayInvalidPinCode();

    void displayInvalidUKPhone();

    void formatPhoneNumber(String phoneNumber, CountryCode code);

    void requestFocusOnPinCode();

    /**
     * The presenter passes only the selected country code id here.
     */
    void requestNewPinPhone(int countryCodeId);

    void setPasscode(String passcode);

    void showAccountSuspended();

    void showFinishSignIn();

    void showRequestNewPinEmail();

    void showSaveButtonLoading(boolean on);

    void showSelectAreaCodeScreen();

    void showSignInError(String title, String errorMessage);

    void showSignUpScreen();

    /**
     * SignInPresenterImpl passes SignInActivity's request code here, whatever the parameter is
     * called.
     */
    void showTermsAndConditions(int resultCode);
}
