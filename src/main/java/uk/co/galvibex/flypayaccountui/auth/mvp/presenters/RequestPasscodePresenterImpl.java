/*
 * Holds the typed credential and country code, and validates by email or phone rules according to
 * the mode given at construction.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeView;

/**
 * Checks the email or phone typed, then opens the card-digits dialog that sends the request, or
 * goes straight to the reset form when the user already has a temporary passcode.
 */
public class RequestPasscodePresenterImpl extends MvpBasePresenter<RequestPasscodeView> implements RequestPasscodePresenter {

    private final boolean mByPhone;
    private String mCredential = "";
    private CountryCode mCountryCode;

    public RequestPasscodePresenterImpl(boolean byPhone, String credential, CountryCode countryCode) {
        mByPhone = byPhone;
        mCredential = credential == null ? "" : credential;
        // Falls back to the United Kingdom entry so phone validation has a country code to check
        // against from the start.
        mCountryCode = countryCode == null ? CountryCode.getCountryCodeFromCodeId(CountryCode.UNITED_KINGDOM_ID) : countryCode;
    }

    private boolean credentialValid() {
        return mByPhone ? DataValidator.isValidPhoneNumberForAreaCode(mCredential, mCountryCode)
                : DataValidator.isValidEmail(mCredential);
    }

    private String credential() {
        // Validation uses the raw text, but what is sent on is cleaned: digits only for phone (for
        // example, "(01234) 567-890" gives "01234567890") and trimmed text for email.
        return mByPhone ? mCredential.replaceAll("[^0-9]", "") : mCredential.trim();
    }

    @Override
    public void onViewReady() {
        // Only the phone form shows a country code, so the email form is left untouched.
        if (mByPhone && getView() != null) {
            getView().updateCountryCode(mCountryCode);
        }
    }

    @Override
    public void onCredentialChanged(String credential) {
        // Null becomes "" so credentialValid and credential() can call string methods on it
        // without checks.
        mCredential = credential == null ? "" : credential;
    }

    @Override
    public void onCountryCodeChanged(CountryCode countryCode) {
        mCountryCode = countryCode;
        getView().updateCountryCode(countryCode);
    }

    @Override
    public void onCountryCodeClicked() {
        getView().launchCountryCodesScreen();
    }

    @Override
    public void onRequestPasscodeClicked() {
        if (!credentialValid()) {
            getView().showInvalidCredential();
            return;
        }
        getView().showCardNumberDialog(credential(), mCountryCode);
    }

    @Override
    public void onTempPasscodeReceivedClicked() {
        // No validation here, unlike onRequestPasscodeClicked, so an empty or malformed credential
        // can be passed to the reset page.
        getView().goToResetPasscodePage(credential(), mCountryCode);
    }
}
