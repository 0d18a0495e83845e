/*
 * Declares every dialog the tab home can raise, from errors and the tip choice to progress
 * spinners and tab-state warnings. The user's answers come back through the Callback handed over
 * by setCallback.
 */
package uk.co.galvibex.bartabsui.home.helpers;

import android.content.Intent;

import java.util.List;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.home.models.TabClosedViewModel;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;

/**
 * Dialogs of the tab home; the user's choices come back through the Callback.
 */
public interface BarTabsHomeDialogHelper {

    /**
     * Each method is one answer the user can give in a dialog.
     */
    interface Callback {
        void onUserAgreedTrustTabIncrease();

        void userWantsToBeVerified(Intent intent);

        void userWantsToCloseTab();

        void userWantsToIncreaseLimit();

        /**
         * Carries the tip option the user picked, the same AddTipBody kind that each tip slider
         * stop holds.
         */
        void userWantsToAddATip(AddTipBody body);

        void userWantsToFinishWithBarTabs();
    }

    void setCallback(Callback callback);

    void showCloseDialog();

    void showErrorMsg(String title, String message);

    /**
     * The options and the preselected index come from TipOptionsViewModel.
     */
    void showTipDialog(TipOptionsViewModel tipOptions);

    void showAllUsersDialog(List<TabUserViewModel> users);

    void showUserNeedsToBeVerifiedDialog(Intent intent);

    void showIncreaseTrustTabWarning();

    /**
     * Progress dialogs come in show and hide pairs, so every show call needs its matching hide
     * once the work ends, whether it succeeded or failed.
     */
    void showIncreasingTrustTabProgressDialog();

    void hideIncreasingTrustTabProgressDialog();

    void showOpenTabNumberProgressDialog();

    void hideOpenTabNumberProgressDialog();

    void showCloseTabProgressDialog();

    void hideCloseTabProgressDialog();

    void showAuthRunningLowOnFundsDialog();

    void showTrustRunningLowOnFundsDialog();

    void showAuthCloseOrIncreaseRequiredFromTabUserStateDialog();

    void showTrustCloseTabRequiredFromTabUserStateDialog();

    void showTabClosedUserIsFreeToLeaveDialog(TabClosedViewModel viewModel);
}
