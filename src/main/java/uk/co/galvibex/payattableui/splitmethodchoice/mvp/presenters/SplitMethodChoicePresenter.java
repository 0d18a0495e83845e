/*
 * Contract the split-method screen calls into: lifecycle steps in the order onViewReady, onResume,
 * onPause, onViewPaused, and the user's two choices. The equal split carries a guest count from 1
 * to 16.
 */
package uk.co.galvibex.payattableui.splitmethodchoice.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.views.SplitMethodChoiceView;

public interface SplitMethodChoicePresenter extends MvpPresenter<SplitMethodChoiceView> {

    void onViewReady();

    void onViewPaused();

    void onResume();

    void onPause();

    void userWantsToSplitByItem();

    void userWantsToSplitEqually(int numberOfConfirmedGuests);
}
