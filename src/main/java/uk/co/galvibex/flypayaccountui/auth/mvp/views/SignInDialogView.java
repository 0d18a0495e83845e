/*
 * Callbacks for passcode re-entry: the credential in the title, loading, sign-in results, log-out,
 * and the new-passcode entry for email or for phone with its country code id.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Passcode re-entry for the user already known to the app.
 */
public interface SignInDialogView extends MvpView {

    void displayCredentialInTitle(String credential);

    void displayInvalidPinCode();

    void logUserOut();

    void onSignedIn(int mLastKnownPresenterUid);

    void onSigningInFailed(String title, String messageContent);

    void showLoading(boolean loading);

    void showRequestNewPinForEmail(String email);

    void showRequestNewPinForPhone(String phone, int countryCodeId);
}
