/*
 * Home-screen actions that the view forwards to its presenter. setup hands over the dialog helper,
 * whose Callback carries dialog answers back.
 */
package uk.co.galvibex.bartabsui.home.mvp.presenters;

import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelper;
import uk.co.galvibex.bartabsui.home.mvp.views.BarTabsHomeView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsHomePresenter extends MvpPresenter<BarTabsHomeView> {
    void setup(BarTabsHomeDialogHelper dialogHelper);

    void requestRefreshTab();

    void onShowTipDialogClicked();

    void onShowAllUsersDialogClicked();

    void userWantsToIncreaseTabLimit();

    void userWantsToOpenTabSecretPage();

    void userWantsToViewRounds();
}
