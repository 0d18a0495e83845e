/*
 * Declares the card-digits dialog's actions: tracking the digits typed, and submitting the request
 * with an email or with a phone number and country code id.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeCardNumberDialogView;

public interface RequestPasscodeCardNumberDialogPresenter extends MvpPresenter<RequestPasscodeCardNumberDialogView> {

    void onSubmitClicked(String email, String phoneNumber, int countryCodeId);

    void onTextChanged(String last4Digits);
}
