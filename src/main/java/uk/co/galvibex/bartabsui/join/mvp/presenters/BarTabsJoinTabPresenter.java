/*
 * Presenter contract for joining a tab: setup takes the location id, userWantsToJoinTab the typed
 * tab number.
 */
package uk.co.galvibex.bartabsui.join.mvp.presenters;

import uk.co.galvibex.bartabsui.join.mvp.views.BarTabsJoinTabView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsJoinTabPresenter extends MvpPresenter<BarTabsJoinTabView> {
    void userWantsToJoinTab(String number);
    void setup(Integer locationId);
}
