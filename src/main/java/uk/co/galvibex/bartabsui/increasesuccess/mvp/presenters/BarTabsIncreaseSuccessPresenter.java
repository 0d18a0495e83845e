/*
 * Actions of the page shown after a limit increase. setup takes the concrete home dialog helper
 * rather than its interface.
 */
package uk.co.galvibex.bartabsui.increasesuccess.mvp.presenters;

import uk.co.galvibex.bartabsui.home.helpers.BarTabsHomeDialogHelperImpl;
import uk.co.galvibex.bartabsui.increasesuccess.mvp.views.BarTabsIncreaseSuccessView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsIncreaseSuccessPresenter extends MvpPresenter<BarTabsIncreaseSuccessView> {
    void setup(BarTabsHomeDialogHelperImpl dialogHelper);

    void onBackButtonClicked();

    void userWantsToGoTabHome();

    void closeTab();
}
