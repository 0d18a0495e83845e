/*
 * Builds and shows the dialogs of the bar tab home screen and forwards the user's choices to a
 * Callback. The progress dialogs, the tip dialog and the auth-increase dialog are kept in fields
 * so later calls can dismiss them or avoid showing a duplicate. setCallback has to run before any
 * button that reports a choice is pressed, since mCallback is used without a null check.
 */
package uk.co.galvibex.bartabsui.home.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.StringRes;

import java.util.List;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.dialogs.TipDialog;
import uk.co.galvibex.bartabsui.home.dialogs.AllTabUsersDialog;
import uk.co.galvibex.bartabsui.home.models.TabClosedViewModel;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;

public class BarTabsHomeDialogHelperImpl implements BarTabsHomeDialogHelper {

    private Context                          mContext;
    private BarTabsHomeDialogHelper.Callback mCallback;
    /**
     * Set by showCloseTabProgressDialog and cleared by hideCloseTabProgressDialog once it is
     * dismissed.
     */
    private ProgressDialog                   mCloseTabProgressDialog;
    private Dialog                           mIncreaseTabProgressDialog;
    private ProgressDialogCustomColor        mShowTabNUmberProgressDialog;
    private ProgressDialogCustomColor        mRewardRedemptionProgressDialog;
    private TipDialog                        mTipDialog;
    /**
     * Non-null while an auth-increase dialog is up, which showAuthIncreaseDialog uses to avoid
     * stacking a second one.
     */
    private Dialog                           mIncreaseDialog;

    public BarTabsHomeDialogHelperImpl(Context context) {
        mContext = context;
    }

    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void showOpenTabNumberProgressDialog() {
        // Each call creates a new progress dialog and replaces the stored reference that
        // hideOpenTabNumberProgressDialog dismisses.
        mShowTabNUmberProgressDialog = UtilDialogs.createProgressAlertDialog(mContext, DataManagerConstants.getString(R.string.tab_show_tab_card_dialog_h),
                DataManagerConstants.getString(R.string.tab_show_tab_card_dialog_m));
        mShowTabNUmberProgressDialog.show();
    }

    @Override
    public void showCloseDialog() {
        UtilDialogs.showMessageWithListener(mContext,
                mContext.getString(R.string.tab_home_close_tab_dialog_title),
                mContext.getString(R.string.tab_home_are_you_sure_close),
                mContext.getString(R.string.ok),
                mContext.getString(R.string.dialog_cancel),
                null,
                this::onCloseDialogClick);
    }

    private void onCloseDialogClick(DialogInterface dialog, int which) {
        // Only the positive button closes the tab; any other button reports nothing.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            mCallback.userWantsToCloseTab();
        }
    }

    @Override
    public void showAllUsersDialog(List<TabUserViewModel> users) {
        if (UtilDialogs.isContextSafeForDialog(mContext)) {
            // The selection listener ignores the user id and only closes the dialog.
            AllTabUsersDialog allTabUsersDialog = new AllTabUsersDialog(mContext, users, (dialog, userId) -> dialog.dismiss());
            allTabUsersDialog.show();
        }
    }

    @Override
    public void showUserNeedsToBeVerifiedDialog(Intent intent) {
        UtilDialogs.showMessageWithListener(mContext, mContext.getString(R.string.fp_bartabsui_redeem_reward_verification_required_h),
                mContext.getString(R.string.fp_bartabsui_redeem_reward_verification_required_m),
                mContext.getString(R.string.fp_bartabsui_redeem_reward_verification_required_verify_btn),
                mContext.getString(R.string.fp_bartabsui_cancel_button),
                null,
                (dialogInterface, which) -> this.onVerifyClick(intent, dialogInterface, which)
        );
    }

    /**
     * Dismisses on either button, and before the callback on verify, so the verification flow
     * starts with the dialog already gone.
     */
    private void onVerifyClick(Intent intent, DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            dialogInterface.dismiss();
            mCallback.userWantsToBeVerified(intent);
        } else {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String errorTitle, String errorMessage) {
        UtilDialogs.showMessage(mContext, errorTitle, errorMessage);
    }

    @Override
    public void showCloseTabProgressDialog() {
        String title = mContext.getString(R.string.tab_home_closing_tab_dialog_h);
        String message = mContext.getString(R.string.tab_home_closing_tab_dialog_m);
        mCloseTabProgressDialog = UtilDialogs.createProgressAlertDialog(mContext, title, message);
        mCloseTabProgressDialog.show();
    }

    @Override
    public void hideCloseTabProgressDialog() {
        // If the dialog is not showing, the reference is kept rather than cleared.
        if (mCloseTabProgressDialog != null && mCloseTabProgressDialog.isShowing()) {
            mCloseTabProgressDialog.dismiss();
            mCloseTabProgressDialog = null;
        }
    }

    @Override
    public void hideOpenTabNumberProgressDialog() {
        if (mShowTabNUmberProgressDialog != null && mShowTabNUmberProgressDialog.isShowing()) {
            mShowTabNUmberProgressDialog.dismiss();
            mShowTabNUmberProgressDialog = null;
        }
    }

    @Override
    public void showTrustCloseTabRequiredFromTabUserStateDialog() {
        UtilDialogs.showMessageWithListener(mContext, mContext.getString(R.string.fp_bartabsui_trust_increase_required_modal_h),
                mContext.getString(R.string.fp_bartabsui_trust_increase_required_modal_m),
                mContext.getString(R.string.fp_bartabsui_trust_user_increase_state_btn),
                (dialog1, which) -> {
                    // The single button both closes the message and starts closing the tab.
                    dialog1.dismiss();
                    mCallback.userWantsToCloseTab();
                });
    }

    @Override
    public void showAuthCloseOrIncreaseRequiredFromTabUserStateDialog() {
        // Both the auth close case and the increase case share one dialog offering to increase the
        // limit or close the tab.
        showAuthIncreaseDialog(R.string.fp_bartabsui_auth_increase_required_modal_h, R.string.fp_bartabsui_auth_increase_required_modal_m);
    }

    @Override
    public void showIncreaseTrustTabWarning() {
        UtilDialogs.GalvibexDialogBuilder builder = new UtilDialogs.GalvibexDialogBuilder(mContext,
                mContext.getString(R.string.trust_user_increase_limit_modal_h),
                mContext.getString(R.string.trust_user_increase_limit_modal_m)
        );
        builder.showPrimaryButton(mContext.getString(R.string.trust_increase_limit_modal_ok_btn), this::onTrustIncreaseAgreed);
        // Cancel only dismisses, and nothing reaches the callback.
        builder.showSecondaryButton(mContext.getString(R.string.fp_bartabsui_cancel_button), BarTabsHomeDialogHelperImpl::dismissDialog);

        // The builder is configured regardless, but shown only when UtilDialogs reports the
        // context as fit for a dialog.
        if (UtilDialogs.isContextSafeForDialog(mContext)) {
            builder.show();
        }

    }

    @Override
    public void showTabClosedUserIsFreeToLeaveDialog(TabClosedViewModel viewModel) {
        String title = viewModel.getTitle();
        String msg = viewModel.getMsg();

        // Title and message come from the view model, and confirming ends the bar tabs flow via
        // onFreeToLeaveClick.
        UtilDialogs.showMessageWithListener(mContext, title, msg, this::onFreeToLeaveClick);
    }

    @Override
    public void showIncreasingTrustTabProgressDialog() {
        mIncreaseTabProgressDialog = UtilDialogs.createProgressAlertDialog(
                mContext,
                mContext.getString(R.string.tab_increase_progress_dialog_h),
                mContext.getString(R.string.tab_increase_progress_dialog_m)
        );
        mIncreaseTabProgressDialog.show();
    }

    @Override
    public void hideIncreasingTrustTabProgressDialog() {
        if(mIncreaseTabProgressDialog != null && mIncreaseTabProgressDialog.isShowing()) {
            // Cleared after dismissing so a later hide call finds null and does nothing.
            mIncreaseTabProgressDialog.dismiss();
            mIncreaseTabProgressDialog = null;
        }
    }

    @Override
    public void showTipDialog(TipOptionsViewModel tipOptions) {
        // TipDialog does not close on its action button, so the listener from onTipSelected does
        // that.
        mTipDialog = new TipDialog(mContext, tipOptions, onTipSelected());
        mTipDialog.show();
    }

    @Override
    public void showAuthRunningLowOnFundsDialog() {
        // A plain message with no callback; the auth and trust low-funds warnings differ only in
        // their strings.
        UtilDialogs.showMessage(mContext, mContext.getString(R.string.fp_bartabsui_auth_low_on_funds_warning_h),
                mContext.getString(R.string.fp_bartabsui_auth_low_on_funds_warning_m)
        );
    }

    @Override
    public void showTrustRunningLowOnFundsDialog() {
        UtilDialogs.showMessage(mContext, mContext.getString(R.string.fp_bartabsui_trust_low_on_funds_warning_h),
                mContext.getString(R.string.fp_bartabsui_trust_low_on_funds_warning_m)
        );
    }

    private TipDialog.OnTipSelectedListener onTipSelected() {
        // The lambda reads mTipDialog at click time, by which point showTipDialog has assigned it;
        // the tip is reported before the dialog closes.
        return tipBody -> {
            mCallback.userWantsToAddATip(tipBody);
            mTipDialog.dismiss();
        };
    }

    private void onTrustIncreaseAgreed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        mCallback.onUserAgreedTrustTabIncrease();
    }

    private void onFreeToLeaveClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        mCallback.userWantsToFinishWithBarTabs();
    }

    /**
     * Synchronized and guarded by the showing check, so repeated triggers put up at most one
     * dialog through this method; title and msg are string resource ids.
     */
    private synchronized void showAuthIncreaseDialog(@StringRes int title, @StringRes int msg) {
        if(mIncreaseDialog != null && mIncreaseDialog.isShowing()) {
            return;
        }

        UtilDialogs.GalvibexDialogBuilder builder = new UtilDialogs.GalvibexDialogBuilder(mContext,
                mContext.getString(title),
                mContext.getString(msg)
        );

        builder.showPrimaryButton(mContext.getString(R.string.auth_need_increase_modal_ok_btn), this::onIncreaseLimitClick);
        builder.showSecondaryButton(mContext.getString(R.string.auth_need_increase_modal_close_btn), this::onCloseTabClick);

        if (UtilDialogs.isContextSafeForDialog(mContext)) {
            // The reference is stored only when the dialog is actually shown, so a builder that
            // was never shown cannot block later calls.
            mIncreaseDialog = builder.show();
        }
    }

    private void onIncreaseLimitClick(DialogInterface dialogInterface, int i) {
        // Here the callback runs before the dialog is dismissed, and clearing the field lets the
        // next request show a fresh dialog.
        mCallback.userWantsToIncreaseLimit();
        dialogInterface.dismiss();
        mIncreaseDialog = null;
    }

    private void onCloseTabClick(DialogInterface dialogInterface, int i) {
        // Works like the increase handler but reports a close-tab request.
        mCallback.userWantsToCloseTab();
        dialogInterface.dismiss();
        mIncreaseDialog = null;
    }

    /**
     * Serves as the cancel handler for showIncreaseTrustTabWarning: it closes the dialog without
     * informing the callback.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
