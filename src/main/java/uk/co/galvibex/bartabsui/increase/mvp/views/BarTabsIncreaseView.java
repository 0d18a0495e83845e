/*
 * Screen contract for raising the tab limit. The presenter reads the CVC and the chosen limit from
 * it, then sends the user to card, tip, web or navigation screens.
 */
package uk.co.galvibex.bartabsui.increase.mvp.views;

import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.bartabsui.increase.models.IncreaseLimitViewModel;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsIncreaseView extends MvpView {
    FragmentActivity getActivity();

    String getCvc();

    /**
     * Index of the limit the user picked in the view's list.
     */
    int getSelectedLimitIndex();

    void updateView(IncreaseLimitViewModel viewModel);

    void updateCard(CreditCard card);

    void showTipDialog(TipOptionsViewModel tipOptions);

    void showErrorMsg(String title, String body);

    void showOnBackPressWarning();

    void addTipFinished();

    void openWebView(String link);

    /**
     * Opens card choice for a location, passing the id of the currently selected card.
     */
    void goToChooseCard(int locationId, Integer cardId);

    void goToUpgradeCard(Integer cardId);

    void goToIncreaseSuccess();

    void goToSettle();

    void goToTabClosed();

    void goToHome();

    void goToApplicationHome();

    void goToPreviousPage();
}
