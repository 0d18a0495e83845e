/*
 * The actions the closed-tab screen asks of its presenter: send feedback either way, or finish
 * with the tab.
 */
package uk.co.galvibex.bartabsui.closed.mvp.presenters;

import uk.co.galvibex.bartabsui.closed.mvp.views.BarTabsClosedView;
import uk.co.galvibex.core.mvp.presenters.MvpPresenter;

public interface BarTabsClosedPresenter extends MvpPresenter<BarTabsClosedView> {
    void sendPositiveFeedback();

    void sendNegativeFeedback(String message);

    void finishBarTabs();
}
