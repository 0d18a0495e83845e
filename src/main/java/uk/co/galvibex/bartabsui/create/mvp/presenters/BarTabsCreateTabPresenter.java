/*
 * The calls the create-tab screen makes on its presenter: setup with the location first, then
 * taps, and results from card choice, card upgrade and the web-view step.
 */
package uk.co.galvibex.bartabsui.create.mvp.presenters;

import uk.co.galvibex.bartabsui.create.mvp.views.BarTabsCreateTabView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsCreateTabPresenter extends MvpPresenter<BarTabsCreateTabView> {
    void setup(int locationId);

    void startTab();

    void onResultBarclay(Boolean result);

    void onUserSelectedCard(int cardId);

    void requestChangeCard();

    void onUpgradeCard(boolean isBarclayUpgrade);
}
