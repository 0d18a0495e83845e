/*
 * Email variant of the passcode request screen. The presenter is created in email mode with the
 * email from the start intent. The text field forwards every edit to it, and the send button asks
 * it to request a passcode. The presenter calls back through the view methods to flag a bad
 * address, open the card number dialog or move to the reset passcode page. The country code
 * methods of the shared view do nothing here.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.fragments.RequestPasscodeCardNumberDialogFragment;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.RequestPasscodePresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.RequestPasscodePresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeView;

/**
 * Asks for a temporary passcode sent by email (route REQUEST_NEW_PASSCODE_EMAIL).
 */
public class RequestPasscodeEmailActivity extends MvpBaseActivity<RequestPasscodeView, RequestPasscodePresenter>
        implements RequestPasscodeView {

    private EditText mEmail;

    /**
     * Carries only the email extra under "email_key"; the intent names no target class.
     */
    public static Intent getStartIntent(String email) {
        Intent intent = new Intent();
        intent.putExtra("email_key", email);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_passcode_email;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmail = findViewById(R.id.request_passcode_email_et);
        // The text is set before the watcher is added, so the prefilled email is not reported to
        // onCredentialChanged. The presenter receives it through createPresenter instead.
        mEmail.setText(getIntent().getStringExtra("email_key"));
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().onCredentialChanged(s.toString());
            }
        });
        findViewById(R.id.request_passcode_send_btn).setOnClickListener(v -> getPresenter().onRequestPasscodeClicked());
        findViewById(R.id.request_passcode_temp_received_btn)
                .setOnClickListener(new RequestPasscodeEmailActivityTempPasscodeReceivedClickListener(this));
        // Called last, once every view and listener is bound.
        onViewReady();
    }

    @Override
    public RequestPasscodePresenter createPresenter(Bundle bundle) {
        // false selects email mode, while the phone screen passes true. No country code is needed,
        // so null is passed.
        return new RequestPasscodePresenterImpl(false, getIntent().getStringExtra("email_key"), null);
    }

    @Override
    public RequestPasscodeView getMvpView() {
        return this;
    }

    @Override
    public void goToResetPasscodePage(String credential, CountryCode countryCode) {
        Intent intent = new Intent();
        intent.putExtra("email_key", credential);
        intent.putExtra("tab_type", "email_tab");
        // Replaces this page with RESET_PASSCODE. "email_tab", like any value other than
        // "phone_tab", makes ResetPasscodeActivity show the email form filled with this address.
        RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, "RESET_PASSCODE", intent);
    }

    @Override
    public void launchCountryCodesScreen() {
        // not needed for email
    }

    @Override
    public void showCardNumberDialog(String credential, CountryCode countryCode) {
        // The email goes in the first slot, with an empty phone and -1 as the country code id. The
        // phone screen fills the other two slots instead.
        RequestPasscodeCardNumberDialogFragment.newInstance(credential, "", -1)
                .show(getSupportFragmentManager(), "secure_reset_passcode");
    }

    @Override
    public void showInvalidCredential() {
        mEmail.setError(getString(R.string.fp_accountui_login_invalid_email_message));
    }

    @Override
    public void updateCountryCode(CountryCode countryCode) {
        // not needed for email
    }
}
