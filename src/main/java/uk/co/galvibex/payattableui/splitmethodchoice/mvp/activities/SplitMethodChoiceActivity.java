/*
 * Screen where the user chooses to pay by item or to split the bill equally among a chosen number
 * of guests. Its presenter comes from the pay-at-table UI component. onCreate finds the buttons
 * and the guest picker, limits the picker to 1–16 and wires the clicks to the presenter. The
 * presenter answers through the view methods: enabling buttons, presetting the picker, showing
 * progress or messages, and navigating. Lifecycle calls are forwarded one to one, with onStart
 * mapped to onViewReady and onStop mapped to onViewPaused. Every navigation away finishes this
 * screen.
 */
package uk.co.galvibex.payattableui.splitmethodchoice.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.di.PayAtTableUiInjector;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.presenters.SplitMethodChoicePresenter;
import uk.co.galvibex.payattableui.splitmethodchoice.mvp.views.SplitMethodChoiceView;

/**
 * How to split the bill (route PAY_AT_TABLE_SPLIT_BILL): by item, or equally between a number of
 * guests. With the extra "showOnlyEqually" only the equal split is offered.
 */
public class SplitMethodChoiceActivity extends MvpBaseActivity<SplitMethodChoiceView, SplitMethodChoicePresenter>
        implements SplitMethodChoiceView {

    /**
     * When the extra is absent it reads as false, and both options are shown.
     */
    public static final String EXTRA_SHOW_ONLY_EQUALLY = "showOnlyEqually";
    /**
     * The guest range is used both to configure the picker and to clamp values the presenter sets.
     */
    private static final int MIN_GUESTS = 1;
    private static final int MAX_GUESTS = 16;

    private View mSplitByItemButton;
    private View mSplitEquallyButton;
    private NumberPicker mGuestsPicker;
    private ProgressDialogCustomColor mProgressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_at_table_split_method;
    }

    @Override
    public SplitMethodChoicePresenter createPresenter(Bundle savedInstanceState) {
        // The component behind this may have been rebuilt after a logout, so the presenter comes
        // from whichever component is current.
        return PayAtTableUiInjector.getInstance().getPayAtTableUiComponent().getSplitMethodChoicePresenter();
    }

    @Override
    public SplitMethodChoiceView getMvpView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplitByItemButton = findViewById(R.id.split_by_item_button);
        mSplitEquallyButton = findViewById(R.id.split_equally_button);
        mGuestsPicker = findViewById(R.id.split_equally_guests_picker);
        mGuestsPicker.setMinValue(MIN_GUESTS);
        mGuestsPicker.setMaxValue(MAX_GUESTS);
        // The by-item button is only hidden. Its click listener is still set below, and
        // setSplitByItemEnabled still acts on it.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_ONLY_EQUALLY, false)) {
            mSplitByItemButton.setVisibility(View.GONE);
        }
        mSplitByItemButton.setOnClickListener(v -> getPresenter().userWantsToSplitByItem());
        // The picker value is read at click time, so the guest count sent is whatever is showing
        // then, always within 1 to 16.
        mSplitEquallyButton.setOnClickListener(v -> getPresenter().userWantsToSplitEqually(mGuestsPicker.getValue()));
        // The dialog is built once here and reused by the show and hide methods; the same string
        // fills both of its texts.
        mProgressDialog = UtilDialogs.createProgressAlertDialog(this, getString(R.string.fp_patui_split_in_progress),
                getString(R.string.fp_patui_split_in_progress));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart, so the presenter hears the view is ready each time the screen
        // becomes visible again. It is paired with onViewPaused in onStop.
        getPresenter().onViewReady();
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
    protected void onStop() {
        super.onStop();
        getPresenter().onViewPaused();
    }

    @Override
    public void setSplitByItemEnabled(boolean enabled) {
        mSplitByItemButton.setEnabled(enabled);
    }

    @Override
    public void setSplitEquallyEnabled(boolean enabled) {
        mSplitEquallyButton.setEnabled(enabled);
    }

    @Override
    public void setSplitEquallyPickerInitialIndex(int index) {
        // Clamps to the picker's range before setting the value. For example, 0 becomes 1, 20
        // becomes 16 and 5 stays 5. The argument is used as the guest count itself, not as a
        // position.
        mGuestsPicker.setValue(Math.max(MIN_GUESTS, Math.min(MAX_GUESTS, index)));
    }

    @Override
    public void showProgressDialog() {
        // The isShowing check makes repeated calls to show harmless.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only if the dialog is showing, so calling this twice, or before any show, does
        // nothing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showSplitFailed(String title, String message) {
        UtilDialogs.showMessage(this, title, message);
    }

    @Override
    public void showDisallowedSplitType() {
        UtilDialogs.showMessage(this, getString(R.string.fp_patui_disallowed_split_type_title),
                getString(R.string.fp_patui_disallowed_split_type_msg));
    }

    @Override
    public void showBillSplitTypeChangedAndGoToBillHome() {
        // Navigation happens only from the dialog's listener, so the screen stays open until the
        // dialog's button is pressed.
        UtilDialogs.showMessageWithListener(this, getString(R.string.bill_kick_user_from_payment_flow_h),
                getString(R.string.bill_kick_user_from_payment_flow), (dialog, which) -> goToBillHome());
    }

    @Override
    public void showTheBillHasBeenFullyPaid() {
        UtilDialogs.showMessageWithListener(this, getString(R.string.fp_patui_bill_paid_dialog_h),
                getString(R.string.fp_patui_bill_paid_dialog_m), (dialog, which) -> goToBillHome());
    }

    @Override
    public void goToBillHome() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP is carried into the route controller's navigation. It asks
        // Android to clear activities above an existing instance of the target page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_HOME", this, intent);
        // Finishing means Back does not return to the split choice.
        finish();
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RouteControllerManager.getRouteControllerInstance().moveToPage("HOME", this, intent);
        finish();
    }

    /**
     * Shows the same dialog text as showTheBillHasBeenFullyPaid, but it leads to the main home
     * instead of the bill home.
     */
    @Override
    public void goToHomeAsBillHasFinishedBeingPaid() {
        UtilDialogs.showMessageWithListener(this, getString(R.string.fp_patui_bill_paid_dialog_h),
                getString(R.string.fp_patui_bill_paid_dialog_m), (dialog, which) -> goToHome());
    }
}
