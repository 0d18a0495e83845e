/*
 * Declares the request-passcode screen's actions: editing the email or phone credential, picking a
 * country code, requesting a passcode, and going on with one already received.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeView;

public interface RequestPasscodePresenter extends MvpPresenter<RequestPasscodeView> {

    void onCredentialChanged(String credential);

    void onCountryCodeChanged(CountryCode countryCode);

    void onCountryCodeClicked();

    void onRequestPasscodeClicked();

    void onTempPasscodeReceivedClicked();
}
