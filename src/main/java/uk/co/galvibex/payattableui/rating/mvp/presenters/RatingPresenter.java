/*
 * Contract for the rating page's presenter. The activity reports its lifecycle and the payment
 * hashes it received, and the user's chosen star rating is passed on as an int.
 */
package uk.co.galvibex.payattableui.rating.mvp.presenters;

import java.util.ArrayList;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.rating.mvp.activities.PayAtTableRatingActivity;
import uk.co.galvibex.payattableui.rating.mvp.views.RatingView;

public interface RatingPresenter extends MvpPresenter<RatingView> {

    void onViewReady(PayAtTableRatingActivity activity);

    void onViewPaused();

    void onHashListReceived(ArrayList<String> hashList);

    void userWantsToLeaveAStarRating(int starRating);
}
