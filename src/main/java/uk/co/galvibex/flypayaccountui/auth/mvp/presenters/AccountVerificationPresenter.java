/*
 * Declares the code-verification screen's actions: resending a code to a mobile number and
 * country, checking a typed code, and verifying it with the view's Intent passed along.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.content.Intent;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountVerificationView;

/**
 * Sends the phone verification code again, and checks the one the user types.
 */
public interface AccountVerificationPresenter extends MvpPresenter<AccountVerificationView> {

    void resendCode(String mobile, CountryCode countryCode);

    void validateCode(String code);

    void verifyCode(String code, Intent viewIntent);
}
