/*
 * Declares the phone-setup screen's two steps, checking a number against a country code and then
 * submitting it, with AccountVerificationSetupView from this package as the view type.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

/**
 * Checks the phone number to verify and asks the server to send a code to it.
 */
public interface AccountVerificationSetupPresenter extends MvpPresenter<AccountVerificationSetupView> {

    void checkUserPhoneNumberIsValid(String number, CountryCode countryCode);

    void verifyUserPhoneNumber(String number, CountryCode countryCode, boolean numberChanged);
}
