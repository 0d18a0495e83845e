/*
 * Declares what the bill home screen tells its presenter: lifecycle events forwarded by the
 * activity, the dialog helper to use, and each user action from the toolbar, list, footer and
 * users strip. The activity calls setDialogInterface before onViewReady.
 */
package uk.co.galvibex.payattableui.bill.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattableui.bill.helpers.PayAtTableHomeDialogHelper;
import uk.co.galvibex.payattableui.bill.mvp.views.PayAtTableHomeView;

public interface PayAtTableHomePresenter extends MvpPresenter<PayAtTableHomeView> {

    void onStart();

    void onDestroy();

    void onViewReady();

    void onPause();

    void onResume();

    void setDialogInterface(PayAtTableHomeDialogHelper dialogInterface);

    void userWantsToGoHome();

    void userWantsToSplitBill();

    /**
     * The activity passes the list helper's user count as the second argument, both here and in
     * onItemDeselected.
     */
    void onItemSelected(RealTimeSplittingStateItem item, int position);

    void onItemDeselected(RealTimeSplittingStateItem item, int position);

    void onConnectToRealTimeClicked();

    void userWantsToPayPartially();

    void userWantsToPayRemaining();

    void userWantsToLeaveBill();

    void addSplitEquallyUser();

    void removeSplitEquallyUser(String userId);

    void userWantsToRefreshBill();
}
