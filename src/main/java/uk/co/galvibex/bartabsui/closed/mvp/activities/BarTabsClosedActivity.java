/*
 * Shows the screen after a tab has ended for the user: a headline saying how it ended with the
 * round count, the user's total spend, and optional thumbs-up or thumbs-down feedback. The
 * presenter is injected in the constructor and returned from createPresenter. onStart and onStop
 * report view ready and paused to it, and it pushes a ClosedViewModel into updateView and drives
 * the feedback dialogs through the view callbacks. Views are bound in onCreate, so updateView and
 * the feedback callbacks depend on onCreate having run first.
 */
package uk.co.galvibex.bartabsui.closed.mvp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.closed.models.ClosedViewModel;
import uk.co.galvibex.bartabsui.closed.mvp.presenters.BarTabsClosedPresenter;
import uk.co.galvibex.bartabsui.closed.mvp.views.BarTabsClosedView;
import uk.co.galvibex.bartabsui.di.BarTabsUiInjector;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.core.hostappmanager.HostApplicationManagerProvider;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.CustomTypefaceSpan;
import uk.co.galvibex.core.views.ProgressDialogCustomColor;
import uk.co.galvibex.core.views.UtilFontsHolder;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.coreui.widgets.DialogLeaveFeedback;

public class BarTabsClosedActivity extends MvpBaseActivity<BarTabsClosedView, BarTabsClosedPresenter> implements BarTabsClosedView {
    /**
     * Filled by the injector in the constructor, which runs before createPresenter returns it.
     */
    @Inject public BarTabsClosedPresenter mPresenter;

    /**
     * These three are assigned only when the host app offers feedback; otherwise they stay null.
     */
    public ViewStyleableTextView thumbsUpBtn;
    public ViewStyleableTextView thumbsDownBtn;
    public ViewStyleableTextView tvRecomended;

    /**
     * Created each time the negative-feedback path is chosen, and dismissed from the success
     * dialog's button.
     */
    private Dialog mLeaveFeedbackDialog;
    private ProgressDialogCustomColor mFeedbackProgressDialog;

    @Override
    public BarTabsClosedPresenter createPresenter(Bundle extras) {
        return mPresenter;
    }

    /**
     * Assigned only in the branch that hides feedback.
     */
    public ViewGroup feedbackContainer;

    public BarTabsClosedActivity() {
        // Injection runs at construction time, before Android calls onCreate, so the presenter
        // exists before any lifecycle method uses it.
        BarTabsUiInjector.getInstance().getBarTabsUiComponent().inject(this);
    }

    private SpannableString getBoldStyledString(String value) {
        // One font span covers the whole string, from 0 to its length, with no span flags.
        Typeface face = UtilFontsHolder.GetFont(getString(R.string.fp_theme_bold_font));
        SpannableString spannable = new SpannableString(value);
        CustomTypefaceSpan boldAmountMessage = new CustomTypefaceSpan("", face);
        spannable.setSpan(boldAmountMessage, 0, value.length(), 0);
        return spannable;
    }
    private SpannableString getLighterStyledString(String value) {
        Typeface face = UtilFontsHolder.GetFont(getString(R.string.fp_theme_light_font));
        SpannableString spannable = new SpannableString(value);
        CustomTypefaceSpan nonBoldMessage = new CustomTypefaceSpan("", face);
        // The light font and the accent colour both cover the full string, so the whole segment is
        // light and coloured.
        ForegroundColorSpan accentColour = new ForegroundColorSpan(getResources().getColor(R.color.fp_theme_bold_accent_color));
        spannable.setSpan(nonBoldMessage, 0, value.length(), 0);
        spannable.setSpan(accentColour, 0, value.length(), 0);
        return spannable;
    }
    @Override
    public void showErrorMsg(String title, String message) {
        UtilDialogs.showMessage(BarTabsClosedActivity.this, title, message);
    }

    @Override
    public BarTabsClosedView getMvpView() {
        return this;
    }

    private TextView mStrapLine;
    private TextView mSpend;

    @Override
    public Activity getActivity() {
        return this;
    }

    private void handleFeedbackUI() {
        // Either the thumbs are bound and wired to their handlers, or the whole container is
        // hidden; the two outcomes never happen together.
        if (HostApplicationManagerProvider.getInstance().isSendFeedbackAvailable()) {
            thumbsDownBtn = (ViewStyleableTextView) findViewById(R.id.galvibex_framework_thumbs_down);
            thumbsUpBtn = (ViewStyleableTextView) findViewById(R.id.galvibex_framework_thumbs_up);
            tvRecomended = (ViewStyleableTextView) findViewById(R.id.tv_recommend);
            // The prompt is a format string filled with the host application's name.
            tvRecomended.setText(getString(R.string.fp_core_success_give_feedback,
                    HostApplicationManagerProvider.getInstance().getHostApplicationName()));

            thumbsUpBtn.setOnClickListener(v -> userWantsToLeavePositiveFeedback());
            thumbsDownBtn.setOnClickListener(v -> userWantsToLeaveNegativeFeedback());
        } else {
            // The whole feedback block is hidden when the host offers no feedback.
            feedbackContainer = (ViewGroup) findViewById(R.id.feedback_container);
            feedbackContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.tab_closed_title));
        handleFeedbackUI();

        View closeBtn = findViewById(R.id.tab_closed_close_button);
        closeBtn.setOnClickListener(view -> userWantsToClearTabAndGoHome());

        mStrapLine = (TextView) findViewById(R.id.tab_closed_strapline);
        mSpend = (TextView) findViewById(R.id.spend);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so the presenter can refresh the view each time the screen comes
        // back.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onViewPaused();
    }

    /**
     * Builds the headline from leaveType. Each known case appends light lead-in text, then the
     * bold round count, a newline, and the "free to leave" line only when hasVat is true. For
     * example, "kick" with rounds 3 gives the kicked text followed by the round string formatted
     * with 3. An unknown leaveType leaves the builder empty, which clears the strapline.
     */
    private void setUpHeaderText(ClosedViewModel viewModel) {
        SpannableStringBuilder updatedValue = new SpannableStringBuilder();

        switch (viewModel.leaveType()) {
            default:
                break;
            case "close":
                // When the user closed the tab, their own wording is used, and the break skips the
                // closed-by text below.
                if (viewModel.userClosedTab()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_have_closed_tab_first_part)));
                    updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                    updatedValue.append("\n");
                    if (viewModel.hasVat()) {
                        updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                    }
                    break;
                }
                String closedByName = viewModel.closedTabName();
                // Only null gets the generic fallback; an empty name from the model is shown as an
                // empty bold segment.
                if (closedByName == null) {
                    closedByName = getString(R.string.tab_closed_user);
                }
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_tab_closed_by)));
                updatedValue.append(getBoldStyledString(closedByName));
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_at)));
                updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                updatedValue.append("\n");
                if (viewModel.hasVat()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                }
                break;
            case "kick":
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_were_kicked)));
                updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                updatedValue.append("\n");
                if (viewModel.hasVat()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                }
                break;
            case "leave":
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_left_tab)));
                updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                updatedValue.append("\n");
                if (viewModel.hasVat()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                }
                break;
            case "close-staff":
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_tab_closed_by_staff)));
                updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                updatedValue.append("\n");
                if (viewModel.hasVat()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                }
                break;
            case "close-galvibex":
                // close-galvibex reuses the staff-closed wording.
                updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_tab_closed_by_staff)));
                updatedValue.append(getBoldStyledString(String.format(getString(R.string.tab_closed_round), viewModel.rounds())));
                updatedValue.append("\n");
                if (viewModel.hasVat()) {
                    updatedValue.append(getLighterStyledString(getString(R.string.tab_closed_you_are_free_to_leave)));
                }
                break;
        }
        mStrapLine.setText(updatedValue);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presenter is told to finish the tab flow after the default back handling has run.
        getPresenter().finishBarTabs();
    }

    private void userWantsToClearTabAndGoHome() {
        // Tab state is finished through the presenter before routing pops back to the HOME page.
        getPresenter().finishBarTabs();
        RouteControllerManager.getRouteControllerInstance().popToPage(this, "HOME", null);
    }

    private void userWantsToLeavePositiveFeedback() {
        getPresenter().sendPositiveFeedback();
    }

    private void userWantsToLeaveNegativeFeedback() {
        // The dialog's callback hands the entered text to the presenter. The dialog is kept in the
        // field even when the context check stops it from being shown.
        mLeaveFeedbackDialog = new DialogLeaveFeedback(this, feedback -> getPresenter().sendNegativeFeedback(feedback));
        if (UtilDialogs.isContextSafeForDialog(this)) {
            mLeaveFeedbackDialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bar_tabs_closed;
    }

    @Override
    public void showFeedbackSuccessfulDialog() {
        // The OK button also dismisses the negative-feedback dialog stored in
        // mLeaveFeedbackDialog.
        UtilDialogs.showMessageWithListener(this,
                getString(R.string.fp_bartabsui_tip_thanks_hud_title),
                getString(R.string.fp_bartabsui_tip_thanks_hud_message),
                (dialog, which) -> mLeaveFeedbackDialog.dismiss());
    }

    @Override
    public void changeRecommendTxt() {
        tvRecomended.setText(R.string.fp_bartabsui_thanks_for_your_feedback);
    }

    @Override
    public void showFeedbackProgressDialog() {
        mFeedbackProgressDialog = UtilDialogs.createProgressAlertDialog(
                this, getString(R.string.fp_bartabsui_tip_sending_message_hud_title), getString(R.string.fp_bartabsui_tip_sending_message_hud_title));
        mFeedbackProgressDialog.show();
    }

    @Override
    public void hideFeedbackProgressDialog() {
        // The null and isShowing checks make this a no-op when no progress dialog was created or
        // it is already gone.
        if (mFeedbackProgressDialog != null && mFeedbackProgressDialog.isShowing()) {
            mFeedbackProgressDialog.dismiss();
        }
    }

    @Override
    public void hideThumbs() {
        // Uses the thumbs fields bound in handleFeedbackUI, and hides the two separators next to
        // them as well.
        thumbsDownBtn.setVisibility(View.GONE);
        thumbsUpBtn.setVisibility(View.GONE);
        findViewById(R.id.separator2h).setVisibility(View.GONE);
        findViewById(R.id.separator3h).setVisibility(View.GONE);
    }

    @Override
    public void showUserMessageIsInvalid() {
        UtilDialogs.showMessage(
                this,
                getString(R.string.fp_bartabsui_tip_waiter_message_invalid_alert_title),
                getString(R.string.fp_bartabsui_tip_waiter_message_invalid_alert_message));
    }

    @Override
    public void showThanksForFeedback() {
        Toast.makeText(this, getString(R.string.fp_bartabsui_thanks_for_your_feedback), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateView(ClosedViewModel viewModel) {
        // Shows the summed spend of all the current user's entries as a currency string, then
        // rebuilds the headline.
        mSpend.setText(viewModel.userSpendWithTip().getPriceAsStringCurrency());
        setUpHeaderText(viewModel);
    }
}
