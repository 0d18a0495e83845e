/*
 * Declares what the phone-setup presenter drives on screen: prefilled country code and number,
 * three validity outcomes, a busy state, errors as title and message, and moving on with the
 * digits-only number.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Phone number entry before a verification code is sent.
 */
public interface AccountVerificationSetupView extends MvpView {

    void goToCountryCodePicker();

    void goToNextPage(String truncatedNumber, CountryCode countryCode);

    void setWorking(boolean working);

    void showAreaCode(CountryCode countryCode);

    void showError(String title, String message);

    void showPhoneNumber(String number);

    void showPhoneNumberDifferentFromCurrentUser();

    void showPhoneNumberInvalid();

    void showPhoneNumberValid();
}
