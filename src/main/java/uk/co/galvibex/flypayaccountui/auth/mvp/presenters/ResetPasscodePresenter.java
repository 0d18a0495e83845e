/*
 * Declares the reset-passcode form's actions: country code changes and picking, per-field text and
 * focus events keyed by ResetPasscodeFieldType, and submitting the form.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.ResetPasscodeView;

public interface ResetPasscodePresenter extends MvpPresenter<ResetPasscodeView> {

    void onCountryCodeChanged(CountryCode countryCode);

    void onCountryCodeClicked();

    void onFocusLost(ResetPasscodeField.ResetPasscodeFieldType fieldType);

    void onSubmitClicked();

    void onTextChanged(ResetPasscodeField.ResetPasscodeFieldType fieldType, String content);
}
