/*
 * Asks a signed-in user to accept terms and conditions, showing a centred message with two
 * tappable links that open the terms and privacy dialogs. OK passes the choice to the injected
 * presenter, and Cancel logs out and restarts from SPLASH. When the presenter reports success, the
 * screen pops with KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS set to true, the extra that
 * SignInActivity.onActivityResult checks. A failure shows the message in a toast.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.TermsAndConditionsDialogPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.TermsAndConditionsDialogView;

public class TermsAndConditionsDialogActivity extends MvpBaseActivity<TermsAndConditionsDialogView, TermsAndConditionsDialogPresenter> implements TermsAndConditionsDialogView {

    /**
     * Holds the resource id of the theme's colorPrimary, resolved in onCreate; it must be set
     * before setupMessageText colours the links.
     */
    private int primaryColor;

    @Inject
    public TermsAndConditionsDialogPresenterImpl mPresnter;

    /**
     * Injection in the constructor fills mPresnter, which createPresenter returns.
     */
    public TermsAndConditionsDialogActivity() {
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    /**
     * Joins five strings in order, where the second and fourth become coloured links and the rest
     * stay plain text.
     */
    private void setupMessageText() {
        String message1 = getString(R.string.fp_accountui_tc_msg_1);
        SpannableString message2Link = new SpannableString(getString(R.string.fp_accountui_tc_msg_2_link));
        String message3 = getString(R.string.fp_accountui_tc_msg_3);
        SpannableString message4Link = new SpannableString(getString(R.string.fp_accountui_tc_msg_4_link));
        String message5 = getString(R.string.fp_accountui_tc_msg_5);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // ClickableSpan responds to taps only together with the LinkMovementMethod that is set on
        // the text view below.
        message2Link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UtilDialogs.createTermsHTMLDialog(TermsAndConditionsDialogActivity.this);
            }
        }, 0, message2Link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getColor turns the stored resource id into the colour shown on the link text.
        message2Link.setSpan(new ForegroundColorSpan(getResources().getColor(primaryColor)), 0, message2Link.length(), 0);


        message4Link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UtilDialogs.createPrivacyHTMLDialog(TermsAndConditionsDialogActivity.this);
            }
        }, 0, message4Link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message4Link.setSpan(new ForegroundColorSpan(getResources().getColor(primaryColor)), 0, message4Link.length(), 0);

        builder.append(message1);
        builder.append(message2Link);
        builder.append(message3);
        builder.append(message4Link);
        builder.append(message5);
        // Applied after every part has been appended, so the centre alignment covers the whole
        // message.
        builder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (ViewStyleableTextView) findViewById(R.id.marketing_dialog_strapline);
        textView.setText(builder);
        // Without this movement method, the clickable spans would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_galvibex_framework_dialog_marketing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Passing true resolves references, and resourceId then holds the colour resource that the
        // links use.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        primaryColor = typedValue.resourceId;

        ViewStyleableButton ok = (ViewStyleableButton) findViewById(R.id.dialog_t_and_c_ok_btn);
        ok.setOnClickListener(view -> {
            getPresenter().userWantsToUpdateTermsAndConditions();
        });


        ViewStyleableButton cancel = (ViewStyleableButton) findViewById(R.id.dialog_t_and_c_cancel_btn);
        cancel.setOnClickListener(view -> {
            // Cancel logs out and clears the stack to SPLASH, so it returns no acceptance result.
            DataManager.getInstance().logout();
            RouteControllerManager.getRouteControllerInstance().popAllAndStartPage("SPLASH", this);
        });

        // Runs after primaryColor is resolved, since the link colours depend on it.
        setupMessageText();
    }

    @Override
    public void userTermsAndConditionsSucceeded() {
        Intent intent = new Intent();
        // True here is the value that SignInActivity reads to route onward instead of logging out.
        intent.putExtra(SignInActivity.KEY_USER_ACCEPTED_TERMS_AND_CONDITIONS, true);
        RouteControllerManager.getRouteControllerInstance().popPage(this, intent);
    }

    @Override
    public void userTermsAndConditionsUpdateFailedTitle(String title, String message) {
        // Skips the toast when the screen is already finishing.
        if (!isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public TermsAndConditionsDialogPresenter createPresenter(Bundle savedInstanceState) {
        return mPresnter;
    }

    @Override
    public TermsAndConditionsDialogView getMvpView() {
        return this;
    }
}
