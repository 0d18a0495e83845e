/*
 * Collects a country code and a phone number, checks them through the injected presenter, and
 * opens the code-entry page once the number is accepted. Tapping the country code field opens a
 * picker page. Its result comes back in onActivityResult and is shown with showAreaCode, which
 * also sets the country on the phone field. Sending takes two steps: the button asks the presenter
 * to check the number, and showPhoneNumberValid then asks it to verify with the flag false.
 * showPhoneNumberDifferentFromCurrentUser offers a confirm dialog that repeats the verify call
 * with the flag true.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableEditText;
import uk.co.galvibex.core.views.ViewStyleableEditTextPhone;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationSetupView;

public class AccountVerificationSetupActivity extends MvpBaseActivity<AccountVerificationSetupView, AccountVerificationSetupPresenter> implements AccountVerificationSetupView {

    private ViewStyleableEditTextPhone phoneNumberEntry;
    private ViewStyleableButton sendCodeButton;
    private ProgressBar mProgressBar;
    private ViewStyleableEditText countryCodeText;

    /**
     * Set by the injector in the constructor and returned from createPresenter.
     */
    @Inject
    public AccountVerificationSetupPresenterImpl mPresenter;

    public AccountVerificationSetupActivity() {
        GalvibexAccountUiInjector.getInstance()
                .getAuthUiComponent()
                .inject(this);
    }

    private void setUpUi() {
        countryCodeText = findViewById(R.id.phone_areacode_et);
        phoneNumberEntry = findViewById(R.id.phone_et);
        sendCodeButton = findViewById(R.id.send_code_button);
        mProgressBar = findViewById(R.id.progress_bar);

        countryCodeText.setOnClickListener(v -> goToCountryCodePicker());

        // Reads the number and the phone field's country at click time, so a country picked after
        // setup is the one used.
        sendCodeButton.setOnClickListener(v -> getPresenter()
                .checkUserPhoneNumberIsValid(phoneNumberEntry.getText().toString(),
                        phoneNumberEntry.getCountryCode()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_setup;
    }

    @Override
    public void goToCountryCodePicker() {
        // Opens the picker by page name with REQUEST_COUNTRY_CODE, so onActivityResult can
        // recognise its result.
        RouteControllerManager.getRouteControllerInstance().moveToPage("COUNTRIES", this, CountryCodeActivity.REQUEST_COUNTRY_CODE);
    }

    /**
     * Builds the code-entry page's intent from the number as the presenter supplies it, then moves
     * to that page by name.
     */
    @Override
    public void goToNextPage(String truncatedNumber, CountryCode countryCode) {
        Intent intent = AccountVerificationActivity.getStartIntent(truncatedNumber, countryCode);
        RouteControllerManager.getRouteControllerInstance().moveToPage("ACCOUNT_VERIFICATION", this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and a null result are ignored, and the area code shown stays as it
        // was.
        if (requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && data != null) {

            // If the id extra is absent, UNITED_KINGDOM_ID is used as the fallback id.
            int countryCodeId = data.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", CountryCode.UNITED_KINGDOM_ID);

            showAreaCode(CountryCode.getCountryCodeFromCodeId(countryCodeId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.verification_setup_title));
        setUpUi();
        // Runs after setUpUi, so the views are bound before the presenter starts.
        getPresenter().onViewReady();
    }

    @Override
    public AccountVerificationSetupPresenter createPresenter(Bundle bundle) {
        return mPresenter;
    }

    @Override
    public AccountVerificationSetupView getMvpView() {
        return this;
    }

    @Override
    public void setWorking(boolean working) {
        if (working) {
            mProgressBar.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAreaCode(final CountryCode countryCode) {
        // Adds a plus sign for display only, e.g. a code of 44 is shown as +44. The phone field
        // separately keeps the CountryCode object that is sent.
        String formattedCode = "+" + countryCode.getCountryCode();
        countryCodeText.setText(formattedCode);
        phoneNumberEntry.setCountryCode(countryCode);
    }

    @Override
    public void showError(final String title, final String message) {
        UtilDialogs.showMessage(this, title, message);
    }

    @Override
    public void showPhoneNumber(String number) {
        phoneNumberEntry.setText(number);
    }

    /**
     * Only the positive button verifies again with the flag true; cancel does nothing and leaves
     * the number in place for editing.
     */
    @Override
    public void showPhoneNumberDifferentFromCurrentUser() {

        DialogInterface.OnClickListener listener = (dialog, which) -> {

            if (which == DialogInterface.BUTTON_POSITIVE) {
                getPresenter().verifyUserPhoneNumber(phoneNumberEntry.getText().toString(),
                        phoneNumberEntry.getCountryCode(),
                        true);
            }

        };

        UtilDialogs.showMessageWithListener(this,
                getString(R.string.verification_setup_edit_number_dialog_title),
                getString(R.string.verification_setup_edit_number_dialog_message),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                null,
                listener);
    }

    @Override
    public void showPhoneNumberInvalid() {
        phoneNumberEntry.setError(getString(R.string.verification_setup_phone_number_error));
    }

    /**
     * Does not change the display. A valid number goes straight to verification with the flag
     * false; the confirm dialog above is the only place that passes true.
     */
    @Override
    public void showPhoneNumberValid() {
        getPresenter().verifyUserPhoneNumber(phoneNumberEntry.getText().toString(),
                phoneNumberEntry.getCountryCode(),
                false);
    }
}
