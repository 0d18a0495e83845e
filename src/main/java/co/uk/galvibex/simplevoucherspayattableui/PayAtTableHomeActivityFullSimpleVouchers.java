/*
 * Extends the pay-at-table home screen with two list headers: a full voucher list and an
 * add-voucher button. addVouchersLayout inflates both and attaches them to the inherited list
 * view, so it must run before onNewState, onNewVouchers and onDestroy, which use the header fields
 * directly. onNewState drops the add button once the bill is fully paid and shows both headers in
 * the other modes apart from empty and loading. onNewVouchers builds the full list on its first
 * call and updates it afterwards, using the inherited mOnNewBillCalled flag.
 */
package co.uk.galvibex.simplevoucherspayattableui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import uk.co.galvibex.core.bill.models.Voucher;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.payattable.models.response.PayAtTableServiceData;
import uk.co.galvibex.payattableui.bill.models.BillViewMode;
import uk.co.galvibex.payattableui.bill.models.BillViewStateModel;
import uk.co.galvibex.payattableui.bill.mvp.activities.PayAtTableHomeActivity;
import uk.co.galvibex.simplevouchers.BillObservableSource;
import uk.co.galvibex.simplevouchersui.mvp.ui.BillVouchersFullListView;
import uk.co.galvibex.simplevouchersui.mvp.ui.VouchersResourceBundle;
import uk.co.galvibex.simplevouchersui.vouchersbutton.ui.BillVouchersAddButtonLayout;

public class PayAtTableHomeActivityFullSimpleVouchers extends PayAtTableHomeActivity {

    private BillVouchersFullListView mBillVouchersFullLayout;
    private BillVouchersAddButtonLayout mBillVouchersAddButtonHeaderLayout;


    @Override
    public void addVouchersLayout() {
        LayoutInflater inflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // attachToRoot is false because addHeaderView attaches the header; the list view is still
        // passed so the layout params resolve against it.
        mBillVouchersFullLayout = (BillVouchersFullListView) inflater.inflate(R.layout.fp_simplevouchersui_listview_bill_vouchers_full_header, mBillHomeListView, false);
        mBillHomeListView.addHeaderView(mBillVouchersFullLayout);


        mBillVouchersAddButtonHeaderLayout = (BillVouchersAddButtonLayout) inflater.inflate(R.layout.fp_simplevoucherpayattablesui_listview_bill_vouchers_add_button_header, mBillHomeListView, false);
        mBillHomeListView.addHeaderView(mBillVouchersAddButtonHeaderLayout);


        // Tapping the add button opens the vouchers dialog for this bill source
        mBillVouchersAddButtonHeaderLayout.init(BillObservableSource.create(PayAtTableServiceData.class),
                () -> RouteControllerManager.getRouteControllerInstance().moveToPage(
                        "SIMPLE_VOUCHERS_DIALOG", this, new Intent().putExtra(
                                "billObservableSource",
                                SimpleVouchersPayAtTableUiModuleSetupController.SOURCE)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on addVouchersLayout having run; otherwise the field is null here.
        mBillVouchersAddButtonHeaderLayout.onDestroy();
    }

    @Override
    public void onNewState(BillViewStateModel model) {
        super.onNewState(model);
        // Nothing in this class adds the button header back, so once fully paid it stays removed
        // for the activity's lifetime.
        if (model.getMode().equals(BillViewMode.FULLY_PAID)) {
            mBillHomeListView.removeHeaderView(mBillVouchersAddButtonHeaderLayout);
        }

        // Only VISIBLE is ever set here, so the headers' initial hidden or shown state comes from
        // their layouts.
        if (!model.getMode().equals(BillViewMode.EMPTY)
                && !model.getMode().equals(BillViewMode.LOADING)
                && !model.getMode().equals(BillViewMode.FULLY_PAID)) {

            mBillVouchersFullLayout.setVisibility(View.VISIBLE);
            mBillVouchersAddButtonHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewVouchers(List<Voucher> vouchers, Integer agreedOutUserId, Integer totalUsers) {

        // The first call builds the list with row layouts for redeemed, in-progress and failed
        // vouchers; agreedOutUserId is used only then, as update takes just vouchers and
        // totalUsers.
        if (!mOnNewBillCalled) {
            VouchersResourceBundle vouchersResourceBundle
                    = VouchersResourceBundle.create(R.layout.fp_payattableui_bill_home_voucher_redeemed_row,
                    R.layout.fp_simplevoucherspayattableui_bill_home_voucher_progress_row,
                    R.layout.fp_simplevoucherspayattableui_bill_home_voucher_failed_row);

            mBillVouchersFullLayout.initFullListView(this,
                    vouchers,
                    agreedOutUserId,
                    totalUsers,
                    vouchersResourceBundle,
                    SimpleVouchersPayAtTableUiModuleSetupController.SOURCE
            );
        } else {
            mBillVouchersFullLayout.update(vouchers, totalUsers);
        }
        // The button header receives every voucher list, on both the first and later calls.
        mBillVouchersAddButtonHeaderLayout.onNewVouchersOnBill(vouchers);
        // Set after the branch so the very first call takes the initialization path.
        mOnNewBillCalled = true;
    }
}
