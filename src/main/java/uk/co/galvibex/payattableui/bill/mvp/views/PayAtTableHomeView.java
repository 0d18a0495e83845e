/*
 * Declares everything the home presenter can push to its screen. That covers the user for setup,
 * and new bill, price, state, user and real-time splitting data. It also covers the overpay
 * warning, the connection status, the splitting dialog and navigation away. The activity
 * implements it and routes each call to the helper that owns that area.
 */
package uk.co.galvibex.payattableui.bill.mvp.views;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.mvp.view.MvpView;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;

public interface PayAtTableHomeView extends MvpView {

    /**
     * Must come before user updates can reach the users strip; updates sent earlier are skipped
     * there.
     */
    void initUi(User user);

    void onNewBill(PayAtTableBill bill);

    void onNewPrice(BillViewPriceModel priceModel);

    void onNewState(BillViewStateModel model);

    void onNewUsers(PayAtTableUsers users);

    void onNewSplitEquallyUsers(PayAtTableUsers users);

    void onNewRealTimeSplittingState(RealTimeSplittingState state);

    void onNewVouchers(List<Voucher> vouchers, Integer agreedOutUserId, Integer totalUsers);

    void showOverPayWarning();

    void hideOverPayWarning();

    /**
     * Passing false, or a null user, closes the dialog; true with a user opens it for that user.
     */
    void showTableSplittingDialog(PayAtTableUser user, boolean isSplitting);

    void showRealTimeSplittingIsConnected();

    void showRealTimeSplittingIsConnecting();

    void showRealTimeSplittingWasDisconnected();

    void showRealTimeSplittingError();

    void goToHome();

    void goToSplitBillChooseMethod();

    void goToTip(ArrayList<String> hashList);

    void leaveBill();

    void refreshBillFinished();
}
