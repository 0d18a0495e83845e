/*
 * Callbacks the number-entry presenters drive: location name, bill progress dialog, error display,
 * and navigation to login, back or bill home.
 */
package uk.co.galvibex.payattableui.tablenumber.mvp.views;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface TableNumberView extends MvpView {
    void setLocationName(String locationName);

    void goToBillHome();

    void showGettingBillProgressDialog();

    void hideGettingBillProgressDialog();

    void goToPreviousPage();

    void showErrorMessage(Pair<String, String> error);

    void showUnEligibleForPromoDialog(String message);
    void onUserNeedsToLogin();


}
