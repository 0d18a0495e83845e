/*
 * Reacts to bill-state updates while the user is inside the pay-at-table flow, turning each one
 * into a dialog and then a navigation. onNext checks the state's flags in a fixed order and
 * handles only the first match, so one update yields at most one dialog. Two of the branches first
 * ask the Callback to clear the paying hashes, before any dialog is shown. The Context given to
 * the constructor is cast to Activity whenever navigation happens, so it must be an Activity.
 */
package uk.co.galvibex.payattableui.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.payattable.models.PayAtTableBillState;
import uk.co.galvibex.payattableui.R;

public class PayAtTableBillStateHelper extends GalvibexSafeSubscriber<PayAtTableBillState> {

  /**
   * Must be an Activity, because goToBillHome and the split-bill route cast it and would throw
   * ClassCastException otherwise.
   */
  private Context mContext;
  private final Callback mCallback;

  public interface Callback {
    void clearPayingHashes();
  }

  public PayAtTableBillStateHelper(Context context, Callback callback) {
    mContext = context;
    mCallback = callback;
  }

  /**
   * Delegates unchanged, so home here means PAY_AT_TABLE_HOME and not the app's main HOME page.
   */
  private void goToHome() {
    goToBillHome();
  }

  private void goToBillHome() {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_HOME", (Activity) mContext, intent);
  }

  /**
   * Shows the same title, message and action as onBillHasBeenFullyPaid; onNext uses this one when
   * somebody else paid the bill.
   */
  public void goToHomeAsBillHasFinishedBeingPaid() {
    UtilDialogs.showMessageWithListener(mContext, mContext.getString(R.string.fp_patui_bill_paid_dialog_h), mContext.getString(R.string.fp_patui_bill_paid_dialog_m), (dialog, which) -> goToHome());
  }

  public void onBillHasBeenFullyPaid() {
    UtilDialogs.showMessageWithListener(mContext, mContext.getString(R.string.fp_patui_bill_paid_dialog_h), mContext.getString(R.string.fp_patui_bill_paid_dialog_m), (dialog, which) -> goToHome());
  }

  public void showBillSplitTypeChangedAndGoToBillHome() {
    // Runs before the dialog appears, so the hashes are cleared even if the user never taps the
    // dialog.
    mCallback.clearPayingHashes();
    UtilDialogs.showMessageWithListener(mContext, mContext.getString(R.string.bill_kick_user_from_payment_flow_h), mContext.getString(R.string.bill_kick_user_from_payment_flow), (dialog, which) -> goToBillHome());
  }

  @Override public void onNext(PayAtTableBillState payAtTableBillState) {
    // Order matters: a state that needs attention and is also fully paid shows only the split-type
    // dialog, and a state with none of these flags set does nothing.
    if (payAtTableBillState.billHasChangedAndRequiresUserAttention()) {
      showBillSplitTypeChangedAndGoToBillHome();
    } else if (payAtTableBillState.userPaidOffTheBill()) {
      onBillHasBeenFullyPaid();
    } else if (payAtTableBillState.isSplitTypeDisallowed()) {
      onDisallowedSplitType();
    } else if (payAtTableBillState.somebodyElsePaidOffTheBill()) {
      goToHomeAsBillHasFinishedBeingPaid();
    }
  }

  private void onDisallowedSplitType() {
    mCallback.clearPayingHashes();

    UtilDialogs.showMessageWithListener(
        mContext,
        mContext.getString(R.string.fp_patui_disallowed_split_type_title),
        mContext.getString(R.string.fp_patui_disallowed_split_type_msg),
        mContext.getString(R.string.fp_patui_disallowed_split_type_go_back_to_bill_home_btn),
        mContext.getString(R.string.fp_patui_disallowed_split_type_go_to_change_split_type_btn),
        null,
        (dialog, which) -> {
          // Positive returns to bill home; negative reopens the split screen limited to equal
          // splits.
          if (which == DialogInterface.BUTTON_POSITIVE) {
            goToBillHome();
          } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Restrict the split bill screen to equal splitting only
            intent.putExtra("showOnlyEqually", true);
            RouteControllerManager.getRouteControllerInstance()
                .popToPageAndStartPage((Activity) mContext, "PAY_AT_TABLE_HOME", "PAY_AT_TABLE_SPLIT_BILL", intent);
          }

          // Dismissed for every button, including any value that neither branch matches.
          dialog.dismiss();
        }
    );
  }
}
