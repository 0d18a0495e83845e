/*
 * Contract the pre-auth screen drives: setup with the location first, then click events and
 * decoded results from the bank web page, card chooser and card upgrade.
 */
package uk.co.galvibex.bartabsui.preauth.mvp.presenters;

import uk.co.galvibex.bartabsui.preauth.mvp.views.BarTabsPreAuthView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsPreAuthPresenter
    extends MvpPresenter<BarTabsPreAuthView> {

  void onResultBarclay(Boolean activityResultBarclay);

  void onUpgradeCard(boolean onActivityResult);

  void onUserSelectedCard(int cardSelected);

  void requestChangeCard();

  void setup(Integer locationId);

  void userWantToAuthTab();
}
