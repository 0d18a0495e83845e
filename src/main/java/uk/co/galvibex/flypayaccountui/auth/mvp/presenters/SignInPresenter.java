/*
 * Callbacks the sign-in screen forwards to its presenter: picking a country code, typing a phone
 * number, asking for a new passcode, signing in and switching to sign-up.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInView;

public interface SignInPresenter extends MvpPresenter<SignInView> {

    void onAreaCodeChanged(CountryCode countryCode);

    void onAreaCodeClicked();

    void onPhoneChanged(String phone);

    void onRequestNewPin();

    void onSignInClicked();

    void onSignUpClicked();

    /**
     * Called on every edit; the implementation stores the text by field type so it can be
     * validated at sign-in.
     */
    void onTextChanged(AccountField.AccountFieldType type, String content);
}
