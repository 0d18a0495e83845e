/*
 * Contract for the post-payment page: leaving it, a thumbs up or a thumbs down, and sending the
 * written feedback.
 */
package uk.co.galvibex.payattableui.success.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.success.mvp.views.PayAtTableSuccessView;

public interface PayAtTableSuccessPresenter extends MvpPresenter<PayAtTableSuccessView> {

    void goToNextPage();

    void userWantsToLeavePositiveFeedback();

    void userWantsToLeaveNegativeFeedback();

    void userWantsToLeaveFeedBack(String message);
}
