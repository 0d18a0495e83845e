/*
 * Receives the result of recording the user's acceptance: success, or a title and a message to
 * show on failure.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

/**
 * Dialog asking the signed-in user to accept the current terms and conditions.
 */
public interface TermsAndConditionsDialogView extends MvpView {

    void userTermsAndConditionsSucceeded();

    void userTermsAndConditionsUpdateFailedTitle(String title, String message);
}
