/*
 * What the create-tab presenter can read from and do to its screen. It reads the CVC and the
 * chosen limit index. It sets up the tab type and the card state. It moves to the add-card,
 * choose-card, login, upgrade, web-view or tab-home pages.
 */
package uk.co.galvibex.bartabsui.create.mvp.views;

import android.app.Activity;

import uk.co.galvibex.bartabsui.create.models.TabTypeViewModel;
import uk.co.galvibex.core.classes.CreditCard;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsCreateTabView extends MvpView {
    Activity getActivity();

    String getCvc();

    int getSelectedAuthAmountIndex();

    void setupTabType(TabTypeViewModel tabTypeViewModel);

    void updateCard(CreditCard card, boolean isBarclays);

    void setUpUIToAddACard(boolean isBarclays);

    void goToAddCard(int locationId, boolean allowTempCards);

    void goToChooseCard(int locationId, int cardId, boolean allowTempCards, boolean isBarclays);

    void goToLogin(int locationId);

    void goToUpgradeCard(int cardId);

    void goToBarTabsHome();

    void openWebView(String url);

    void openTabs();
}
