/*
 * The settle screen as its presenter sees it: it shows the figures, the card and the tip dialog,
 * reads the CVC entered, reports payment progress, success and errors, warns on back press, and
 * navigates to card choice, card upgrade or home.
 */
package uk.co.galvibex.bartabsui.settle.mvp.views;

import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.settle.models.SettleViewModel;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsSettleView extends MvpView {
    FragmentActivity getActivity();

    String getCvc();

    void updateView(SettleViewModel settleViewModel);

    void updateCard(CreditCard card);

    void setUpUIToAddACard();

    void showTipDialog(TipOptionsViewModel tipOptionViewModel);

    void addTipFinished();

    void showErrorMsg(String title, String msg);

    void showInsecurePaymentMad();

    void showPaymentIsBeingProcessed();

    void showOnBackPressWarning();

    void tabPaymentSuccess();

    void goToChooseCard(Integer locationId, Integer selectedCard);

    void goToUpgradeCard(Integer cardId);

    void goToHome();

    void goToApplicationHome();
}
