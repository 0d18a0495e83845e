/*
 * Outcome callbacks for the card-number dialog: an error, success, a flag for keeping cards, and
 * the intent that opens the reset page.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import android.content.Intent;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Dialog asking for the last four digits of a saved card before a new passcode is sent.
 */
public interface RequestPasscodeCardNumberDialogView extends MvpView {

    void goToResetPasscodePage(Intent intent);

    void indicateError(String title, String message);

    void indicateSuccess();

    void indicateUserTryingToResetPinKeepingCards(boolean showAsOk);
}
