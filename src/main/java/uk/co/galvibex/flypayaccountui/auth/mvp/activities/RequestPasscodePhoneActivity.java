/*
 * Phone variant of the passcode request screen. The presenter starts in phone mode with the number
 * and country from the start intent, and edits to the number are forwarded to it. A tap on the
 * country code field is handled by its own listener class. A country picked on the COUNTRIES page
 * comes back through onActivityResult to the presenter, which calls updateCountryCode to redraw
 * the prefix. The presenter also drives the error text, the card number dialog and the move to the
 * reset passcode page.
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
 * Asks for a temporary passcode sent by SMS (route REQUEST_NEW_PASSCODE_PHONE).
 */
public class RequestPasscodePhoneActivity extends MvpBaseActivity<RequestPasscodeView, RequestPasscodePresenter>
        implements RequestPasscodeView {

    private EditText mPhone;
    private EditText mCountryCodeText;

    /**
     * Stores the country as its id, not the object. countryCode must not be null, because its id
     * is read here.
     */
    public static Intent getStartIntent(String phone, CountryCode countryCode) {
        Intent intent = new Intent();
        intent.putExtra("phone_key", phone);
        intent.putExtra("country_code_key", countryCode.getCountryCodeId());
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_request_passcode_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhone = findViewById(R.id.request_passcode_phone_et);
        mCountryCodeText = findViewById(R.id.request_passcode_areacode_et);
        // The number is set before the watcher is attached, so the prefilled number is not
        // reported as an edit.
        mPhone.setText(getIntent().getStringExtra("phone_key"));
        mPhone.addTextChangedListener(new TextWatcher() {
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
        mCountryCodeText.setOnClickListener(new RequestPasscodePhoneActivityCountryCodeClickListener(this));
        findViewById(R.id.request_passcode_send_btn).setOnClickListener(v -> getPresenter().onRequestPasscodeClicked());
        findViewById(R.id.request_passcode_temp_received_btn)
                .setOnClickListener(new RequestPasscodePhoneActivityTempPasscodeReceivedClickListener(this));
        onViewReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with returned data is handled, and the result code is not
        // checked. Returned data without the id extra falls back to UNITED_KINGDOM_ID.
        if (requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && data != null) {
            int countryCodeId = data.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", CountryCode.UNITED_KINGDOM_ID);
            getPresenter().onCountryCodeChanged(CountryCode.getCountryCodeFromCodeId(countryCodeId));
        }
    }

    @Override
    public RequestPasscodePresenter createPresenter(Bundle bundle) {
        // A missing extra and an id of -1 both mean the United Kingdom. getIntExtra's default
        // covers the first case and the ternary covers the second.
        int countryCodeId = getIntent().getIntExtra("country_code_key", CountryCode.UNITED_KINGDOM_ID);
        return new RequestPasscodePresenterImpl(true, getIntent().getStringExtra("phone_key"),
                CountryCode.getCountryCodeFromCodeId(countryCodeId == -1 ? CountryCode.UNITED_KINGDOM_ID : countryCodeId));
    }

    @Override
    public RequestPasscodeView getMvpView() {
        return this;
    }

    @Override
    public void goToResetPasscodePage(String credential, CountryCode countryCode) {
        Intent intent = new Intent();
        intent.putExtra("phone_key", credential);
        // The country goes as its id, which ResetPasscodeActivity hands to the phone form along
        // with the number. "phone_tab" is what selects that form.
        intent.putExtra("country_code_key", countryCode.getCountryCodeId());
        intent.putExtra("tab_type", "phone_tab");
        RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, "RESET_PASSCODE", intent);
    }

    @Override
    public void launchCountryCodesScreen() {
        // The request code passed here is the one onActivityResult checks for.
        RouteControllerManager.getRouteControllerInstance().moveToPage("COUNTRIES", this, CountryCodeActivity.REQUEST_COUNTRY_CODE);
    }

    @Override
    public void showCardNumberDialog(String credential, CountryCode countryCode) {
        // The phone slot and country id are filled and the email slot is left empty, the reverse
        // of the email screen.
        RequestPasscodeCardNumberDialogFragment.newInstance("", credential, countryCode.getCountryCodeId())
                .show(getSupportFragmentManager(), "secure_reset_passcode");
    }

    @Override
    public void showInvalidCredential() {
        mPhone.setError(getString(R.string.fp_accountui_login_num_generic_message));
    }

    @Override
    public void updateCountryCode(CountryCode countryCode) {
        // Shows the code with a leading plus sign, so a code of 44 appears as "+44".
        mCountryCodeText.setText("+" + countryCode.getCountryCode());
    }
}
