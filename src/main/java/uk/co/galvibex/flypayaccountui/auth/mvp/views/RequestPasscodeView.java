/*
 * Callbacks for requesting a passcode. Both exits carry the credential and its country code,
 * either straight to the reset page or to the card-number dialog first.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Screen asking for a temporary passcode by email or by SMS.
 */
public interface RequestPasscodeView extends MvpView {

    void goToResetPasscodePage(String credential, CountryCode countryCode);

    void launchCountryCodesScreen();

    void showCardNumberDialog(String credential, CountryCode countryCode);

    void showInvalidCredential();

    void updateCountryCode(CountryCode countryCode);
}
