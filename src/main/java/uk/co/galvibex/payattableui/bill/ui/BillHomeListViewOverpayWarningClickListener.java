/*
 * Shows the overpay warning dialog when the view is clicked, using the bill home list view's
 * context and the overpay warning title and message string resources.
 */
package uk.co.galvibex.payattableui.bill.ui;

import android.view.View;

import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.payattableui.R;

public final class BillHomeListViewOverpayWarningClickListener implements View.OnClickListener {

  public final BillHomeListView billHomeListView;

  public BillHomeListViewOverpayWarningClickListener(BillHomeListView billHomeListView) {
    this.billHomeListView = billHomeListView;
  }

  @Override
  public final void onClick(View view) {
    UtilDialogs.showMessage(billHomeListView.getContext(), R.string.fp_patui_overpay_warning_dialog_title, R.string.fp_patui_overpay_warning_dialog_msg);
  }
}
