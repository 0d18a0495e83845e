/*
 * Callbacks for the reset form. Each error flags one field by its type, mismatched new passcodes
 * get their own message, and success, failure or a suspended user ends the flow.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField;

/**
 * Form that swaps a temporary passcode for a new one, by email or by phone.
 */
public interface ResetPasscodeView extends MvpView {

    void launchCountryCodesScreen();

    void resetPasscodeFailed(String title, String message);

    void resetPasscodeSucceeded();

    void showFieldError(ResetPasscodeField.ResetPasscodeFieldType fieldType);

    void showNewPasscodeMismatch(String title, String message);

    void showUserSuspended();

    void updateCountryCode(CountryCode countryCode);
}
