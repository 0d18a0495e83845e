/*
 * What the post-payment presenter needs from its page: its Activity, navigation to the bill or
 * home, progress and feedback dialogs, and changes to the thumbs and recommend text after
 * feedback.
 */
package uk.co.galvibex.payattableui.success.mvp.views;

import android.app.Activity;

import uk.co.galvibex.core.mvp.view.MvpView;

public interface PayAtTableSuccessView extends MvpView {

    Activity getActivity();

    void goToBillPage();

    void goToHomePage();

    void showRequestProgressDialog();

    void hideRequestProgressDialog();

    void hideThumbs();

    void changeRecommendTxt();

    void showLeaveFeedbackDialog();

    void showFeedbackSuccessDialog();

    void showThanksForYourFeedback();

    void showUserMessageIsInvalid();

    void showErrorMessage(String title, String message);
}
