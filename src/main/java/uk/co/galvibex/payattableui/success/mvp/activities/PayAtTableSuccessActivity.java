/*
 * Shows the pay-at-table payment success screen and carries out the navigation and dialogs its
 * presenter asks for. The payment hash travels in the launching intent, built by
 * getIntent(String), and is read back in createPresenter to build the presenter. onCreate sets the
 * toolbar, finish button, feedback widgets and the two dialogs; clicks and the back key are
 * forwarded to the presenter, which calls back the view methods here. Feedback widgets are wired
 * only when the host application allows sending feedback; otherwise their container and subtitle
 * are hidden.
 */
package uk.co.galvibex.payattableui.success.mvp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.core.hostappmanager.HostApplicationManagerProvider;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.coreui.widgets.DialogLeaveFeedback;
import uk.co.galvibex.payattable.interactors.PayAtTableBillInteractor;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.success.mvp.presenters.PayAtTableSuccessPresenter;
import uk.co.galvibex.payattableui.success.mvp.presenters.PayAtTableSuccessPresenterImpl;
import uk.co.galvibex.payattableui.success.mvp.views.PayAtTableSuccessView;

public class PayAtTableSuccessActivity extends MvpBaseActivity<PayAtTableSuccessView, PayAtTableSuccessPresenter> implements
    PayAtTableSuccessView,
    View.OnClickListener {
    /**
     * Extras key shared by getIntent(String) and getPaymentHash.
     */
    public static final String PAYMENT_HASH_KEY = "payment_hash_key";

    private ProgressDialogCustomColor mSendingMessageDialog;
    private DialogLeaveFeedback mLeaveFeedbackDialog;

    /**
     * Public view fields are assigned in handleFeedbackUI and changeRecommendTxt.
     */
    public ViewGroup feedbackContainer;

    public ViewStyleableTextView thumbsUpBtn;
    public ViewStyleableTextView thumbsDownBtn;
    public ViewStyleableTextView tvSuccessSubtitle;
    public ViewStyleableTextView tvRecomended;

    /**
     * The returned intent has no target class set, so the caller supplies one before starting it.
     */
    public static Intent getIntent(String paymentHash) {
        return new Intent()
            .putExtra(PAYMENT_HASH_KEY, paymentHash);
    }

    private String getPaymentHash() {
        // Yields null when there is no launching intent or it lacks the hash extra.
        return getIntent() != null ? getIntent().getStringExtra(PAYMENT_HASH_KEY) : null;
    }

    /**
     * The thumbs and recommend views are looked up only in the feedback-available branch;
     * hideThumbs relies on the thumbs fields set there.
     */
    private void handleFeedbackUI() {
        tvSuccessSubtitle = (ViewStyleableTextView) findViewById(R.id.galvibex_framework_success_sub_title);
        feedbackContainer = (ViewGroup) findViewById(R.id.galvibex_feedback_container);

        if (HostApplicationManagerProvider.getInstance().isSendFeedbackAvailable()) {
            tvRecomended = (ViewStyleableTextView) findViewById(R.id.tv_recommend);
            // The feedback prompt is formatted with the host application's name.
            tvRecomended.setText(getString(R.string.fp_core_success_give_feedback, HostApplicationManagerProvider.getInstance().getHostApplicationName()));

            thumbsUpBtn = (ViewStyleableTextView) findViewById(R.id.galvibex_framework_thumbs_up);
            thumbsUpBtn.setOnClickListener(this);

            thumbsDownBtn = (ViewStyleableTextView) findViewById(R.id.galvibex_framework_thumbs_down);
            thumbsDownBtn.setOnClickListener(this);
        } else {
            feedbackContainer.setVisibility(View.GONE);
            tvSuccessSubtitle.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar below reads the bar installed from this toolbar, so this call comes
        // first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.fp_patui_action_bar_placeholder);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_patui_success_title));

        ((ViewStyleableButton) findViewById(R.id.galvibex_framework_success_finish_btn)).setOnClickListener(this);

        handleFeedbackUI();

        // Text entered in the feedback dialog is forwarded to the presenter.
        mLeaveFeedbackDialog = new DialogLeaveFeedback(this, message -> getPresenter().userWantsToLeaveFeedBack(message));

        // Shared by showRequestProgressDialog and hideRequestProgressDialog.
        mSendingMessageDialog = UtilDialogs.createProgressAlertDialog(this, getString(R.string.tip_sending_message_hud_title), getString(R.string.tip_sending_message_hud_title));
    }

    @Override
    public void changeRecommendTxt() {
        // Looks the view up again because the field is set only when feedback is available.
        tvRecomended = (ViewStyleableTextView) findViewById(R.id.tv_recommend);
        tvRecomended.setText(R.string.fp_patui_thanks_feedback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_at_table_success;
    }

    @Override
    public void goToBillPage() {
        // The bill screen's class is resolved by route name; CLEAR_TOP brings an existing instance
        // forward and finishes activities above it.
        Class cls = RouteControllerManager.getRouteControllerInstance().getActivityClass("PAY_AT_TABLE_HOME");
        Intent payAtTableIntent = new Intent(this, cls);
        payAtTableIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(payAtTableIntent);
    }

    @Override
    public void goToHomePage() {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Navigation to the home page happens only when the user confirms the paid dialog.
        UtilDialogs.showMessageWithListener(this, getString(R.string.fp_patui_bill_paid_dialog_h), getString(R.string.fp_patui_bill_paid_dialog_m),
            getString(R.string.fp_ok), null, null, (dialogInterface, i) ->
                RouteControllerManager.getRouteControllerInstance().
                    moveToPage("HOME", this, intent));
    }

    @Override
    public void hideRequestProgressDialog() {
        // The isShowing check lets this be called when no request is in progress.
        if (mSendingMessageDialog.isShowing()) {
            mSendingMessageDialog.dismiss();
        }
    }

    @Override
    public void hideThumbs() {
        thumbsDownBtn.setVisibility(View.GONE);
        thumbsUpBtn.setVisibility(View.GONE);
        // Separators are hidden along with the thumbs so no empty dividers remain.
        View separator2h = findViewById(R.id.separator2h);
        View separator3h = findViewById(R.id.separator3h);
        separator2h.setVisibility(View.GONE);
        separator3h.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the presenter like the finish button instead of the default finish.
        getPresenter().goToNextPage();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.galvibex_framework_success_finish_btn) {
            getPresenter().goToNextPage();
        } else if (id == R.id.galvibex_framework_thumbs_up) {
            getPresenter().userWantsToLeavePositiveFeedback();
        } else if (id == R.id.galvibex_framework_thumbs_down) {
            getPresenter().userWantsToLeaveNegativeFeedback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initUI();
    }

    @Override
    public void showErrorMessage(String title, String message) {
        UtilDialogs.showMessage(this, title, message);
    }

    @Override
    public void showFeedbackSuccessDialog() {
        // Confirming the thanks message also closes the feedback dialog.
        UtilDialogs.showMessageWithListener(this, getString(R.string.tip_thanks_hud_title), getString(R.string.tip_thanks_hud_message), (dialog, which) ->
            mLeaveFeedbackDialog.dismiss());
    }

    @Override
    public void showLeaveFeedbackDialog() {
        // Shows the dialog only when it is not already on screen.
        if (!mLeaveFeedbackDialog.isShowing() && !mLeaveFeedbackDialog.isShowing()) {
            mLeaveFeedbackDialog.show();
        }
    }

    @Override
    public void showRequestProgressDialog() {
        if (!mSendingMessageDialog.isShowing()) {
            mSendingMessageDialog.show();
        }
    }

    @Override
    public void showThanksForYourFeedback() {
        Toast.makeText(this, getString(R.string.fp_patui_thank_you_for_your_feedback
        ), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserMessageIsInvalid() {
        UtilDialogs.showMessage(this, getString(R.string.tip_waiter_message_invalid_alert_title), getString
            (R.string
                .tip_waiter_message_invalid_alert_message));
    }

    @Override
    public PayAtTableSuccessPresenter createPresenter(Bundle args) {
        // Builds the presenter with new interactors and the hash from the intent, which may be
        // null.
        return new PayAtTableSuccessPresenterImpl(getPaymentHash(), new PayAtTableBillInteractor(), new ServiceReviewInteractor());
    }

    @Override
    public Activity getActivity() {
        // The activity itself serves as both the Activity and the MVP view.
        return this;
    }

    @Override
    public PayAtTableSuccessView getMvpView() {
        return this;
    }
}
