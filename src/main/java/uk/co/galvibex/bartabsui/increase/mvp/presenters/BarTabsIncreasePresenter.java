/*
 * Actions of the limit-increase screen: the tip choice, choosing or upgrading a card, the increase
 * itself and leaving the page.
 */
package uk.co.galvibex.bartabsui.increase.mvp.presenters;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.increase.mvp.views.BarTabsIncreaseView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsIncreasePresenter extends MvpPresenter<BarTabsIncreaseView> {
    void onBackPressed();

    void onResultBarclayIncrease(Boolean success);

    void onTipDialogClicked();

    void onUpgradeCard(boolean cardUpgraded);

    /**
     * Called with the id of the card chosen on the card picker.
     */
    void onUserSelectedCard(int cardId);

    void requestChangeCard();

    void userWantsToAddATip(AddTipBody addTip);

    void userWantsToIncreaseLimit();
}
