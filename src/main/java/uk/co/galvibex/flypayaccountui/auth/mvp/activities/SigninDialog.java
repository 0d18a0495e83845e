/*
 * Asks an already identified user for a PIN, showing the credential in bold in the title. A
 * submission goes to the injected presenter once the PIN is complete or when the sign-in button is
 * tapped. The presenter answers through the SignInDialogView methods: toggling loading, reporting
 * failure, routing to passcode reset pages, logging out, or finishing. On success, if the
 * launching intent named a page under "authorisation needed_to_page", that page starts with the
 * original extras. Otherwise the screen pops with an empty intent.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.views.PinCodeView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInDialogPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInDialogView;

public class SigninDialog extends MvpBaseActivity<SignInDialogView, SignInDialogPresenter> implements SignInDialogView {

    /**
     * Filled by injection; createPresenter hands this instance to the base class rather than
     * constructing one.
     */
    @Inject
    public SignInDialogPresenterImpl mSignInDialogPresenter;
    private TextView mTitle;
    private PinCodeView mPinCode;
    private View mLogin;
    private ProgressBar mProgressBar;
    private MenuItem mForgotLogin;
    private MenuItem mLogOut;

    /**
     * Injection runs here and again at the start of onCreate, so the presenter field is set before
     * super.onCreate runs.
     */
    public SigninDialog() {
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    @Override
    public void displayCredentialInTitle(String credential) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.fp_accountui_login_for_credential_message));
        // Records where the credential begins so the bold span covers only the credential. For
        // example, a 10-character prefix and a 5-character credential bold characters 10 to 15.
        int start = sb.length();
        sb.append(credential);
        sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                start, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTitle.setText(sb);
    }

    @Override
    public void displayInvalidPinCode() {
        Toast.makeText(this, getString(R.string.fp_accountui_login_passcode_needs_to_be_4_digit_long), Toast.LENGTH_LONG).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_dialog;
    }

    @Override
    public void logUserOut() {
        DataManager.getInstance().logout();
        // Logout happens before routing, so the HOME and SPLASH pages open with the user already
        // signed out and with no intent extras.
        RouteControllerManager.getRouteControllerInstance().popToPageAndStartPageFinish(this, "HOME", "SPLASH", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);

        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.sign_in_dialog_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_in_dialog_title);
        }

        setSupportActionBar(toolbar);

        mTitle = (TextView) findViewById(R.id.sign_in_dialog_title);
        mPinCode = (PinCodeView) findViewById(R.id.passcode_view);
        mLogin = findViewById(R.id.sign_in_dialog_sign_in_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.sign_in_dialog_progressbar);

        mPinCode.requestFocus();

        // Submits automatically when the last digit is entered, whereas the button below submits
        // whatever has been typed, complete or not.
        mPinCode.setPincodeChangedListener(() -> {
            if (mPinCode.isPinComplete()) {
                getPresenter().onSignInClicked(mPinCode.getPinCode());
            }
        });

        mLogin.setOnClickListener(v -> {
            getPresenter().onSignInClicked(mPinCode.getPinCode());
        });


        mPinCode.requestFocus();
        // Opens the soft keyboard on the PIN view, which has just taken focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPinCode, InputMethodManager.SHOW_IMPLICIT);


        // Called last, once the views and listeners are in place.
        onViewReady();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_in_dialog_menu, menu);
        mForgotLogin = menu.findItem(R.id.action_forgot_login);
        mLogOut = menu.findItem(R.id.action_log_out);

        // Returning false leaves the click unconsumed, so the normal menu item dispatch still runs
        // after the presenter is told.
        mForgotLogin.setOnMenuItemClickListener((item) -> {
            getPresenter().onForgotLoginClicked();
            return false;
        });

        mLogOut.setOnMenuItemClickListener((item) -> {
            getPresenter().onLogOutClicked();
            return false;
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onPause() {
        // The presenter is told first. When the screen is not finishing, the loading state is
        // reset so that returning to the screen shows PIN entry instead of the spinner.
        getPresenter().onViewPaused();

        if (!isFinishing()) {
            showLoading(false);
        }

        super.onPause();
    }

    @Override
    public void onSignedIn(int mLastKnownPresenterUid) {
        Bundle extras = null;
        Intent intent = new Intent();
        String moveToPageTo = null;

        // Extras are copied only when a target page is named, so the plain pop path returns an
        // intent with no extras.
        if (getIntent() != null && getIntent().hasExtra("authorisation needed_to_page")) {
            moveToPageTo = getIntent().getStringExtra("authorisation needed_to_page");
            extras = getIntent().getExtras();
        }

        if (extras != null) {
            intent.putExtras(extras);
        }

        if (moveToPageTo != null) {
            RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, moveToPageTo, intent);
        } else {
            RouteControllerManager.getRouteControllerInstance().popPage(this, intent);
        }
    }

    @Override
    public void onSigningInFailed(String title, String messageContent) {
        // Clears the typed digits so the user must enter the PIN again; the title and message are
        // joined with a single space.
        mPinCode.clearPinNumbers();
        Toast.makeText(this, title + " " + messageContent, Toast.LENGTH_LONG).show();
    }


    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            // INVISIBLE rather than GONE keeps the space held by the button and PIN view, so the
            // layout does not shift while loading.
            mProgressBar.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.INVISIBLE);
            mPinCode.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mLogin.setVisibility(View.VISIBLE);
            mPinCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRequestNewPinForEmail(String email) {
        Intent intent = new Intent();
        // Uses the same email_key that SignInActivity reads when it is started.
        intent.putExtra("email_key", email);
        RouteControllerManager.getRouteControllerInstance().moveToPage("REQUEST_NEW_PASSCODE_EMAIL", this, intent);
    }

    @Override
    public void showRequestNewPinForPhone(String phone, int countryCodeId) {
        Intent intent = new Intent();
        // Uses the same phone_key and country_code_key, with the country held as its integer id,
        // that SignInActivity reads.
        intent.putExtra("phone_key", phone);
        intent.putExtra("country_code_key", countryCodeId);
        RouteControllerManager.getRouteControllerInstance().moveToPage("REQUEST_NEW_PASSCODE_PHONE", this, intent);
    }

    @Override
    public SignInDialogPresenter createPresenter(Bundle savedInstanceState) {
        return mSignInDialogPresenter;
    }

    @Override
    public SignInDialogView getMvpView() {
        return this;
    }
}
