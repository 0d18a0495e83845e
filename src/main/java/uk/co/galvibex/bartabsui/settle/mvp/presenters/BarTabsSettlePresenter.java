/*
 * Declares the actions the settle-tab view forwards to its presenter: going back, opening the tip
 * dialog and adding a tip, choosing or upgrading a card, and settling the tab.
 */
package uk.co.galvibex.bartabsui.settle.mvp.presenters;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.settle.mvp.views.BarTabsSettleView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsSettlePresenter extends MvpPresenter<BarTabsSettleView> {
    void onBackPressed();

    void onTipDialogClicked();

    void onUpgradeCard(boolean successfulUpgrade);

    void onUserSelectedCard(int card);

    void requestChangeCard();

    void userWantsToAddATip(AddTipBody amount);

    void userWantsToSettleTab();
}
