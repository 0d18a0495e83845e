/*
 * Shows payment-related dialogs for a screen and reports user choices back through small callback
 * interfaces. Each kind of dialog is created lazily on first use against the Activity passed in,
 * then reused, with its text or listener replaced on later calls. Callers route payment and
 * check-payment results through onPaymentErrorResponse and onCheckPaymentErrorResponse, which pick
 * a dialog by status; the CheckPaymentInterface instance does the same for check outcomes. isSafe
 * guards most of the shows, so nothing is displayed for a null or finishing Activity.
 */
package uk.co.galvibex.bartabsui.viewControllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.R;
import uk.co.galvibex.core.payments.models.local.CheckPayment;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.coreui.payments.dialogs.CheckPaymentDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentDuplicateDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentFailedDialog;
import uk.co.galvibex.coreui.payments.dialogs.PaymentInProgressDialog;

public class TabPaymentDialogPresenter {

    /**
     * Shared by showPaymentFailedDialog and showPaymentErrorDialog, so a later call overwrites the
     * title and message of an earlier one.
     */
    private PaymentFailedDialog mPaymentFailedDialog;
    private CheckPaymentDialog mCheckPaymentDialog;
    private PaymentDuplicateDialog mDuplicateDialog;
    private PaymentInProgressDialog mPaymentInProgressDialog;

    private boolean isSafe(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Kept so that isPaymentDialogShowing can tell whether the auth prompt is open.
     */
    private Dialog mAuthMessageDialog;

    /**
     * Handles check-payment outcomes. onTryAgain and onNoInternet show mCheckPaymentDialog
     * directly, so they expect showCheckPaymentDialog to have created it first.
     */
    private TabPaymentDialogPresenter.CheckPaymentInterface mCheckPaymentInterface = new TabPaymentDialogPresenter.CheckPaymentInterface() {
        @Override
        public void onTryAgain(Activity activity) {
            if (isSafe(activity)) {
                TabPaymentDialogPresenter.this.mCheckPaymentDialog.show();
            }
        }

        @Override
        public void onNoInternet(Activity activity) {
            if (isSafe(activity)) {
                // The check dialog is reopened before the no-internet error is shown, so both
                // dialogs end up open.
                TabPaymentDialogPresenter.this.mCheckPaymentDialog.show();
                String title = activity.getString(R.string.no_internet);
                String message = activity.getString(R.string.no_internet_message);
                TabPaymentDialogPresenter.this.showPaymentErrorDialog(activity, title, message);
            }
        }

        @Override
        public void onSuccess(Activity activity) {

        }

        @Override
        public void onPaymentFailed(Activity activity) {
            if (isSafe(activity)) {
                String title = activity.getString(R.string.review_payment_checking_result_payment_issue_h);
                String message = activity.getString(R.string.review_payment_checking_result_payment_issue_m);
                TabPaymentDialogPresenter.this.showPaymentFailedDialog(activity, title, message);
            }
        }

        @Override
        public void onCriticalError(Activity activity) {
            if (isSafe(activity)) {
                UtilDialogs.showPaymentErrorDialog(activity);
            }
        }
    };

    /**
     * The action listener is attached only when the dialog is first created, so every later
     * onCheckPayment goes to the dpi from that first call.
     */
    private void showCheckPaymentDialog(Activity activity, final DialogPresenterInterface dpi) {
        if (mCheckPaymentDialog == null) {
            mCheckPaymentDialog = new CheckPaymentDialog(activity);
            mCheckPaymentDialog.setOnActionListener(view -> dpi.onCheckPayment());
        }
        mCheckPaymentDialog.show();
    }

    private void showDuplicatePaymentDialog(Activity activity, final PaymentDuplicateDialog.DuplicatePaymentInterface dpi) {
        if (mDuplicateDialog == null) {
            mDuplicateDialog = new PaymentDuplicateDialog(activity);
        }
        // Unlike the check dialog, the listener is replaced on every call, so the latest caller
        // receives the duplicate choice.
        mDuplicateDialog.setListener(dpi);
        mDuplicateDialog.show();
    }

    private void showPaymentFailedDialog(Activity activity, String title, String message) {
        if (mPaymentFailedDialog == null) {
            mPaymentFailedDialog = new PaymentFailedDialog(activity);
        }
        mPaymentFailedDialog.setText(title, message);
        mPaymentFailedDialog.show();
    }

    public TabPaymentDialogPresenter.CheckPaymentInterface getCheckPaymentInterface() {
        return mCheckPaymentInterface;
    }

    public void hidePaymentInProgressDialog() {
        if(mPaymentInProgressDialog != null){
            mPaymentInProgressDialog.dismiss();
        }
    }

    /**
     * True when any of the in-progress, failed, check or auth dialogs exists and is showing; each
     * clause reads as "not (missing or hidden)". The duplicate dialog is not part of this check.
     */
    public boolean isPaymentDialogShowing() {
        return !(mPaymentInProgressDialog == null || !mPaymentInProgressDialog.isShowing())
                || !(mPaymentFailedDialog == null || !mPaymentFailedDialog.isShowing())
                || !(mCheckPaymentDialog == null || !mCheckPaymentDialog.isShowing())
                || !(mAuthMessageDialog == null || !mAuthMessageDialog.isShowing());
    }

    /**
     * Closes the check dialog before choosing what to show next, so it expects that dialog to
     * exist. A failed transaction shows the failure dialog, a retry status reopens the check
     * dialog, and any other status leaves nothing shown.
     */
    public void onCheckPaymentErrorResponse(Activity activity, DialogPresenterInterface dpi, CheckPayment mCheckPaymentResult) {
        mCheckPaymentDialog.dismiss();
        switch (mCheckPaymentResult.status()) {
            case TRANSACTION_FAILED:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showPaymentFailedDialog(activity, activity.getString(R.string.fp_bartabs_review_payment_failed_hud_title), activity.getString(R.string.fp_bartabs_review_payment_failed_hud_message));
                }
                break;
            case CHECK_TRANSACTION_AGAIN:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showCheckPaymentDialog(activity, dpi);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a payment status to a dialog. CARD_NOT_TOKENISED skips the Activity check because it
     * only calls back with the card id. Any status not listed opens the check dialog, whose action
     * calls dpi.onCheckPayment.
     */
    public void onPaymentErrorResponse(Activity activity, DialogPresenterInterface dpi, PaymentDuplicateDialog.DuplicatePaymentInterface duplicatePaymentInterface, PaymentResult result, int payingDefaultCardID) {
        switch (result.status()) {
            case PAYMENT_FAILED:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showPaymentFailedDialog(activity, activity.getString(R.string.fp_bartabs_review_payment_failed_hud_title), activity.getString(R.string.fp_bartabs_review_payment_failed_hud_message));
                }
                break;
            case POSSIBLE_DUPLICATE:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showDuplicatePaymentDialog(activity, duplicatePaymentInterface);
                }
                break;
            case CARD_NOT_TOKENISED:
                dpi.onCardNotTokenised(payingDefaultCardID);
                break;
            case INVALID_CVC:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showPaymentFailedDialog(activity, activity.getString(R.string.fp_bartabs_payment_invalid_cvc_h), activity.getString(R.string.fp_bartabs_payment_invalid_cvc_m));
                }
                break;
            default:
                if (isSafe(activity)) {
                    TabPaymentDialogPresenter.this.showCheckPaymentDialog(activity, dpi);
                }
                break;
        }
    }

    /**
     * Stores the returned dialog for isPaymentDialogShowing. The positive button dismisses the
     * dialog and continues; any other button dismisses it and calls the cancel callback only when
     * one was given.
     */
    public void showAuthMessageDialog(Activity activity, String message, @NonNull final TabPaymentDialogPresenter.AuthMessageDialogContinueInterface callback, @Nullable TabPaymentDialogPresenter.AuthMessageDialogCancelInterface cancelCallback) {
        mAuthMessageDialog = UtilDialogs.showMessageWithListener(activity, "", message, activity.getText(R.string.dialog_ok), activity.getText(R.string.dialog_cancel), null, (dialog, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                dialog.dismiss();
                callback.onContinuePayment();
            } else {
                dialog.dismiss();
                if (cancelCallback != null) {
                    cancelCallback.onCancelPayment();
                }
            }
        });
    }

    /**
     * Same steps as the private showPaymentFailedDialog, on the same dialog instance; it does no
     * isSafe check of its own.
     */
    public void showPaymentErrorDialog(Activity activity, String title, String message) {
        if (mPaymentFailedDialog == null) {
            mPaymentFailedDialog = new PaymentFailedDialog(activity);
        }
        mPaymentFailedDialog.setText(title, message);
        mPaymentFailedDialog.show();
    }

    /**
     * Reuses one progress dialog; a new message replaces the old text, and
     * hidePaymentInProgressDialog dismisses it.
     */
    public void showPaymentInProgressDialog(Activity activity, String message) {
        if (mPaymentInProgressDialog == null) {
            mPaymentInProgressDialog = new PaymentInProgressDialog(activity);
        }
        mPaymentInProgressDialog.setText(message);
        mPaymentInProgressDialog.show();
    }

    /**
     * Variant without a cancel callback; cancelling then only dismisses the dialog.
     */
    public void showAuthMessageDialog(Activity activity, String message, @NonNull AuthMessageDialogContinueInterface callback) {
        showAuthMessageDialog(activity, message, callback, null);
    }

    /**
     * Outcome hooks for a payment check; the instance returned by getCheckPaymentInterface shows a
     * dialog for each outcome except onSuccess.
     */
    public interface CheckPaymentInterface{

        void onTryAgain(Activity activity);

        void onNoInternet(Activity activity);

        void onSuccess(Activity activity);

        void onPaymentFailed(Activity activity);

        void onCriticalError(Activity activity);

    }

    /**
     * Callbacks from the presenter to the screen that started the payment.
     */
    public interface DialogPresenterInterface{

        void onCheckPayment();

        /**
         * Receives the card id passed to onPaymentErrorResponse with a CARD_NOT_TOKENISED result.
         */
        void onCardNotTokenised(int payingDefaultCardID);

    }

    /**
     * Called after the positive button of the auth prompt has dismissed it.
     */
    public interface AuthMessageDialogContinueInterface {
        void onContinuePayment();
    }

    /**
     * Called after any non-positive button of the auth prompt has dismissed it.
     */
    public interface AuthMessageDialogCancelInterface {
        void onCancelPayment();
    }

}
