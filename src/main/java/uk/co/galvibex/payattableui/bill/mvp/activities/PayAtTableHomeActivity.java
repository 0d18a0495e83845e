/*
 * Acts as the passive view of the live bill screen. The presenter makes every decision and pushes
 * its results through the onNew and show methods. User actions from the toolbar, list, footer and
 * users strip go straight back to the presenter. onCreate builds the helpers that own each area,
 * hands the presenter the dialog helper, and only then reports the view ready. Lifecycle calls are
 * forwarded one to one. The users strip controller exists only after initUi, so every call that
 * reaches it checks for null first.
 */
package uk.co.galvibex.payattableui.bill.mvp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingState;
import uk.co.galvibex.payattable.models.local.RealTimeSplittingStateItem;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.helpers.BillHomeFooterHelper;
import uk.co.galvibex.payattableui.bill.helpers.BillHomeListViewHelper;
import uk.co.galvibex.payattableui.bill.helpers.BillHomeUsersListController;
import uk.co.galvibex.payattableui.bill.helpers.PayAtTableHomeDialogHelperImpl;
import uk.co.galvibex.payattableui.bill.models.BillViewPriceModel;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.mvp.presenters.PayAtTableHomePresenter;
import uk.co.galvibex.payattableui.bill.mvp.views.PayAtTableHomeView;
import uk.co.galvibex.payattableui.bill.ui.BillHomeListView;
import uk.co.galvibex.payattableui.bill.ui.BillToolbarLayout;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.tip.mvp.activities.PayAtTableTipActivity;

/**
 * The live bill (route PAY_AT_TABLE_HOME): who is at the table, the items, what is left to pay,
 * and the buttons to split and pay.
 */
public class PayAtTableHomeActivity extends MvpBaseActivity<PayAtTableHomeView, PayAtTableHomePresenter>
        implements PayAtTableHomeView {

    /**
     * Split by item lets at most this many users share the bill's items.
     */
    private static final int MAX_SPLIT_BY_ITEM_USERS = 8;

    /**
     * Protected so that subclasses, such as one overriding addVouchersLayout, can reach the list
     * and add headers.
     */
    protected BillHomeListView mBillHomeListView;
    /**
     * Set when onNewVouchers arrives and never cleared; nothing in this class reads it, but it is
     * protected, so subclasses can.
     */
    protected boolean mOnNewBillCalled;

    private BillToolbarLayout mToolbar;
    private BillHomeListViewHelper mListViewHelper;
    private BillHomeFooterHelper mFooterHelper;
    private BillHomeUsersListController mUsersListController;
    private PayAtTableHomeDialogHelperImpl mDialogHelper;
    private View mOverpayWarning;
    private TextView mRealTimeStatus;
    /**
     * The open "user is splitting" dialog, kept so that the next call to showTableSplittingDialog
     * can dismiss it.
     */
    private Dialog mSplittingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_at_table_home;
    }

    @Override
    public PayAtTableHomePresenter createPresenter(Bundle savedInstanceState) {
        return PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().getHomePresenter();
    }

    @Override
    public PayAtTableHomeView getMvpView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.bill_toolbar);
        mBillHomeListView = findViewById(R.id.bill_home_list_view);
        mOverpayWarning = findViewById(R.id.bill_overpay_warning);
        mRealTimeStatus = findViewById(R.id.bill_realtime_status);
        // setOnClickListener also makes the view clickable. showRealTimeStatus then turns clicks
        // off while connected or connecting.
        mRealTimeStatus.setOnClickListener(v -> getPresenter().onConnectToRealTimeClicked());

        // Toolbar buttons only forward to the presenter; the refresh ends later, when the
        // presenter calls refreshBillFinished.
        mToolbar.setBillToolbarLayoutInterface(new BillToolbarLayout.BillToolbarInterface() {
            @Override
            public void onRefreshClicked() {
                getPresenter().userWantsToRefreshBill();
            }

            @Override
            public void onBackToHomeClicked() {
                getPresenter().userWantsToGoHome();
            }

            @Override
            public void onLeaveBillClicked() {
                getPresenter().userWantsToLeaveBill();
            }
        });

        // The friends strip is looked up inside the list view, so the list's layout must contain
        // it. The limit of eight users applies to split by item, and the user count each selection
        // reports is passed on to the presenter.
        mListViewHelper = new BillHomeListViewHelper(mBillHomeListView, mBillHomeListView.findViewById(R.id.bill_friends_scroll),
                MAX_SPLIT_BY_ITEM_USERS, new BillHomeListViewHelper.BillHomeListViewHelperListener() {
                    @Override
                    public void onItemSelected(RealTimeSplittingStateItem item, int userCount) {
                        getPresenter().onItemSelected(item, userCount);
                    }

                    @Override
                    public void onItemDeselected(RealTimeSplittingStateItem item, int userCount) {
                        getPresenter().onItemDeselected(item, userCount);
                    }
                });
        // Called once the list helper exists, so an override can add headers to the list.
        addVouchersLayout();

        // Footer buttons forward to the presenter; going home from the footer and from the toolbar
        // reaches the same userWantsToGoHome.
        mFooterHelper = new BillHomeFooterHelper(findViewById(R.id.bill_home_footer), new BillHomeFooterHelper.FooterHelperCallback() {
            @Override
            public void userWantsToSplitBill() {
                getPresenter().userWantsToSplitBill();
            }

            @Override
            public void userWantsToPayRemaining() {
                getPresenter().userWantsToPayRemaining();
            }

            @Override
            public void userWantsToGoHome() {
                getPresenter().userWantsToGoHome();
            }

            @Override
            public void userWantsToPayPartially() {
                getPresenter().userWantsToPayPartially();
            }
        });

        // Order matters: the presenter gets the dialog helper before onViewReady, so anything it
        // does on readiness can already show dialogs.
        mDialogHelper = new PayAtTableHomeDialogHelperImpl(this);
        getPresenter().setDialogInterface(mDialogHelper);
        getPresenter().onViewReady();
    }

    /**
     * Hook for extra list headers (the vouchers module adds its own); nothing by default.
     */
    public void addVouchersLayout() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped first, before the dialog helper it was given in onCreate is
        // torn down, and both go before the base class.
        getPresenter().onDestroy();
        mDialogHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initUi(User user) {
        // Built here rather than in onCreate because it needs the user the presenter passes in;
        // until then mUsersListController is null.
        HorizontalScrollView users = mBillHomeListView.findViewById(R.id.bill_friends_scroll);
        mUsersListController = new BillHomeUsersListController(users, user, new BillHomeUsersListController.Callback() {
            @Override
            public void addUser() {
                // Adding or removing a user only asks the presenter; the changed split-equally
                // list comes back through onNewSplitEquallyUsers.
                getPresenter().addSplitEquallyUser();
            }

            @Override
            public void removeUser(String userId) {
                getPresenter().removeSplitEquallyUser(userId);
            }
        });
    }

    @Override
    public void onNewBill(PayAtTableBill bill) {
        // The toolbar and the list both take the new bill; prices arrive separately through
        // onNewPrice.
        mToolbar.updateBill(bill);
        mListViewHelper.onNewItems(bill.items());
    }

    @Override
    public void onNewPrice(BillViewPriceModel priceModel) {
        mListViewHelper.updatePrice(priceModel);
        mFooterHelper.updatePrice(priceModel);
    }

    @Override
    public void onNewState(BillViewStateModel model) {
        // Every area takes the same model, so a mode change updates the toolbar, list and footer
        // together.
        mToolbar.setupState(model);
        mListViewHelper.setupState(model);
        mFooterHelper.setupState(model);
        // Skipped until initUi has run, and a skipped update is not stored to replay to the
        // controller later.
        if (mUsersListController != null) {
            mUsersListController.onNewSplitType(model.getMode());
        }
    }

    @Override
    public void onNewUsers(PayAtTableUsers users) {
        mListViewHelper.onNewUsers(users);
        if (mUsersListController != null) {
            mUsersListController.onNewUsers(users);
        }
    }

    @Override
    public void onNewSplitEquallyUsers(PayAtTableUsers users) {
        if (mUsersListController != null) {
            mUsersListController.onNewSplitEquallyUsers(users);
        }
    }

    @Override
    public void onNewRealTimeSplittingState(RealTimeSplittingState state) {
        mListViewHelper.onNewRealTimeSplittingState(state);
    }

    @Override
    public void onNewVouchers(List<Voucher> vouchers, Integer agreedOutUserId, Integer totalUsers) {
        // Only records that vouchers arrived; the vouchers and both counts are ignored here.
        mOnNewBillCalled = true;
    }

    @Override
    public void showOverPayWarning() {
        mOverpayWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverPayWarning() {
        mOverpayWarning.setVisibility(View.GONE);
    }

    @Override
    public void showTableSplittingDialog(PayAtTableUser user, boolean isSplitting) {
        // Any open dialog closes first, so at most one shows. Passing isSplitting false or a null
        // user just closes it.
        if (mSplittingDialog != null) {
            mSplittingDialog.dismiss();
            mSplittingDialog = null;
        }
        if (isSplitting && user != null) {
            mSplittingDialog = mDialogHelper.showUserIsSplitting(this, user);
        }
    }

    @Override
    public void showRealTimeSplittingIsConnected() {
        showRealTimeStatus(R.string.fp_patui_realtime_connected, false);
    }

    @Override
    public void showRealTimeSplittingIsConnecting() {
        showRealTimeStatus(R.string.fp_patui_realtime_connecting, false);
    }

    @Override
    public void showRealTimeSplittingWasDisconnected() {
        showRealTimeStatus(R.string.fp_patui_realtime_disconnected, true);
    }

    @Override
    public void showRealTimeSplittingError() {
        showRealTimeStatus(R.string.fp_patui_realtime_error, true);
    }

    /**
     * A dropped or failed session offers a tap to connect again.
     */
    private void showRealTimeStatus(int text, boolean canRetry) {
        mRealTimeStatus.setText(text);
        // For example, showRealTimeSplittingError passes true, so a tap calls
        // onConnectToRealTimeClicked; the connected and connecting states ignore taps.
        mRealTimeStatus.setClickable(canRetry);
        mRealTimeStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent();
        // CLEAR_TOP closes the screens above an existing home activity instead of stacking a new
        // one, and finish() removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RouteControllerManager.getRouteControllerInstance().moveToPage("HOME", this, intent);
        finish();
    }

    @Override
    public void goToSplitBillChooseMethod() {
        // This screen is not finished, so going back from the split choice returns here.
        RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_SPLIT_BILL", this, new Intent());
    }

    @Override
    public void goToTip(ArrayList<String> hashList) {
        // The tip page receives the payment hashes through its own intent builder.
        RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_TIP", this,
                PayAtTableTipActivity.getTipActivityIntent(hashList));
    }

    @Override
    public void leaveBill() {
        // Same navigation as goToHome, so this screen finishes too.
        goToHome();
    }

    @Override
    public void refreshBillFinished() {
        // Lets the toolbar end its refresh state once the presenter reports that the refresh is
        // done.
        mToolbar.refreshBillFinished();
    }
}
