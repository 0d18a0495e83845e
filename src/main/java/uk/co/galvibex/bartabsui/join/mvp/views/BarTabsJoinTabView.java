/*
 * Callbacks the join-tab presenter uses to drive its page: navigation matching the user's state,
 * the joining progress dialog, and error or status messages.
 */
package uk.co.galvibex.bartabsui.join.mvp.views;

import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsJoinTabView extends MvpView {

    void goToBarTabHome();
    void goToBarTabIncrease();
    void goToBarTabPreAuth(Integer locationId);
    void goToBarTabPreSettle();
    void goToBarTabSettle();
    void hideProgressDialog();
    void showCannotJoinTab();
    void showErrorMsg(String title, String message);
    void showInvalidSecret();
    void showProgressDialog();
    void showTabIsClosed();
}
