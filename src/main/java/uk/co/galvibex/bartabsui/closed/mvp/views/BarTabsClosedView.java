/*
 * The things the closed-tab presenter can do to its screen: show the tab summary, run the feedback
 * progress and result dialogs, and report errors or an invalid message.
 */
package uk.co.galvibex.bartabsui.closed.mvp.views;

import android.app.Activity;

import uk.co.galvibex.bartabsui.closed.models.ClosedViewModel;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsClosedView extends MvpView {
    Activity getActivity();

    void updateView(ClosedViewModel viewModel);

    void showErrorMsg(String title, String message);

    void showFeedbackSuccessfulDialog();

    void changeRecommendTxt();

    void showFeedbackProgressDialog();

    void hideFeedbackProgressDialog();

    void hideThumbs();

    void showUserMessageIsInvalid();

    void showThanksForFeedback();
}
