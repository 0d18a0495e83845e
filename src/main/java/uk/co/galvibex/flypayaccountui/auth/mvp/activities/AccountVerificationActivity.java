/*
 * Shows the phone number a verification code was sent to, takes the code the user types, and
 * forwards validation, verification and resend requests to the injected presenter. The starting
 * intent comes from getStartIntent and carries the number and a country code id. onCreate binds
 * the views before reading that intent, because reading it writes the number into the message
 * view. Results arrive through the view methods: they swap each button for its progress bar,
 * enable or disable the verify button, and show errors or a resend snackbar. On success they show
 * a dialog whose button pops this page and the one before it.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilIntent;
import uk.co.galvibex.core.views.CustomTypefaceSpan;
import uk.co.galvibex.core.views.UtilFontsHolder;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableEditText;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.AccountVerificationPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountVerificationView;

public class AccountVerificationActivity extends MvpBaseActivity<AccountVerificationView, AccountVerificationPresenter> implements AccountVerificationView {

    /**
     * Country and number from readIntentData; each resend passes both to the presenter unchanged.
     */
    private CountryCode mCountryCode;
    private String mPhoneNumber;

    private ViewStyleableButton mResendButton;
    private ViewStyleableEditText mVerificationCode;
    private ViewStyleableTextView mPhoneNumberText;
    private ViewStyleableButton mVerifyButton;
    private ProgressBar mVerifyButtonProgressBar;
    private ProgressBar mResendButtonProgressBar;

    /**
     * Filled by the injector in the constructor and returned from createPresenter, so it must be
     * set before the presenter is requested.
     */
    @Inject
    public AccountVerificationPresenterImpl mPresenter;


    /**
     * Injection runs at construction rather than in onCreate, so mPresenter is already set before
     * any lifecycle method runs.
     */
    public AccountVerificationActivity() {
        GalvibexAccountUiInjector.getInstance()
                .getAuthUiComponent()
                .inject(this);
    }

    /**
     * Extra keys used by getStartIntent and readIntentData. The country code id uses a literal key
     * instead, and the country picker writes that same key and the setup page reads it.
     */
    public class INTENT_KEYS {
        public static final String PHONE_NUMBER = "PHONE_NUMBER";
    }

    /**
     * Builds an intent with no target component; the setup page passes it to the route controller
     * together with a page name. Only the country code id is stored, and readIntentData rebuilds
     * the CountryCode from it.
     */
    public static Intent getStartIntent(@NonNull String truncatedNumber, @NonNull CountryCode countryCode) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEYS.PHONE_NUMBER, truncatedNumber);
        intent.putExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", countryCode.getCountryCodeId());
        return intent;
    }

    private void readIntentData(Intent intent) {
        if (intent != null) {

            // -1 marks an absent id. Either that or a null number makes this method throw, so the
            // page cannot open without both extras.
            int countryCodeId = intent.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", -1);
            String phoneNumber = intent.getStringExtra(INTENT_KEYS.PHONE_NUMBER);

            if (countryCodeId != -1 && phoneNumber != null) {
                mCountryCode = CountryCode.getCountryCodeFromCodeId(countryCodeId);
                mPhoneNumber = phoneNumber;
                // Writes into mPhoneNumberText, which is why onCreate runs setupUi before this
                // method.
                setPhoneNumberText(mPhoneNumber);
            } else {
                throw new RuntimeException("Required intent data missing: countryCodeId, phoneNumber");
            }
        } else {
            throw new RuntimeException("Activity requires intent");
        }
    }

    /**
     * Binds the views and connects each user action to the presenter. The resend and verify
     * listeners read the fields at click time, so they see the values readIntentData sets
     * afterwards.
     */
    private void setupUi() {
        mPhoneNumberText = findViewById(R.id.verification_message);
        mVerificationCode = findViewById(R.id.verification_number_et);
        mResendButton = findViewById(R.id.resend_button);
        mVerifyButton = findViewById(R.id.verify_account_button);
        mVerifyButtonProgressBar = findViewById(R.id.verify_progress_bar);
        mResendButtonProgressBar = findViewById(R.id.resend_progress_bar);

        // Tapping the message that shows the number returns to the setup page so the number can be
        // changed.
        mPhoneNumberText.setOnClickListener(v -> goToVerificationSetupPage());

        mVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, deletions included. showValidCode and showInvalidCode are the
            // view methods that enable and disable the verify button.
            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().validateCode(s.toString());
            }
        });

        mResendButton.setOnClickListener(v -> getPresenter().resendCode(mPhoneNumber, mCountryCode));

        // Sends the code exactly as typed, untrimmed, together with this page's starting intent.
        mVerifyButton.setOnClickListener(v -> getPresenter().verifyCode(mVerificationCode.getText().toString(), getIntent()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_verification;
    }

    /**
     * Pops back to the setup page and hands it this page's starting intent after UtilIntent strips
     * its flags.
     */
    @Override
    public void goToVerificationSetupPage() {
        Intent intent = UtilIntent.stripFlagsFromIntent(getIntent());
        RouteControllerManager.getRouteControllerInstance().popPage(this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.account_verification_title));

        setupUi();
        readIntentData(getIntent());
    }

    @Override
    public AccountVerificationPresenter createPresenter(Bundle bundle) {
        return mPresenter;
    }

    @Override
    public AccountVerificationView getMvpView() {
        return this;
    }

    /**
     * Appends the number to the localized prefix message and applies the title font and accent
     * colour to the number only; the prefix keeps the view's own style. For a 10-character number,
     * both spans cover indices 0 to 10 of the number's own string.
     */
    @Override
    public void setPhoneNumberText(String phoneNumber) {

        SpannableStringBuilder composedString = new SpannableStringBuilder();

        String title = getString(R.string.account_verification_title_message);

        Typeface font = UtilFontsHolder.GetFont(getResources().getString(R.string.fp_theme_title_font));
        SpannableString spannablePhoneNumber = new SpannableString(phoneNumber);
        CustomTypefaceSpan fontSpan = new CustomTypefaceSpan("", font);
        spannablePhoneNumber.setSpan(fontSpan
                , 0
                , phoneNumber.length()
                , 0);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor((R.color.fp_theme_accent_color)));
        spannablePhoneNumber.setSpan(colorSpan
                , 0
                , phoneNumber.length()
                , 0);

        composedString.append(title);
        composedString.append(spannablePhoneNumber);

        mPhoneNumberText.setText(composedString);
    }

    /**
     * Hides the resend button behind its progress bar while a resend is running. INVISIBLE rather
     * than GONE keeps the button's space, so the layout does not shift.
     */
    @Override
    public void setResendWorking(boolean working) {
        if (working) {
            mResendButtonProgressBar.setVisibility(View.VISIBLE);
            mResendButton.setVisibility(View.INVISIBLE);
        } else {
            mResendButtonProgressBar.setVisibility(View.INVISIBLE);
            mResendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs the same swap for the verify button and its own progress bar, separately from the
     * resend pair.
     */
    @Override
    public void setVerificationWorking(boolean working) {
        if (working) {
            mVerifyButtonProgressBar.setVisibility(View.VISIBLE);
            mVerifyButton.setVisibility(View.INVISIBLE);
        } else {
            mVerifyButtonProgressBar.setVisibility(View.INVISIBLE);
            mVerifyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(final String title, final String message) {
        UtilDialogs.showMessage(this, title, message);
    }

    /**
     * Only disables the verify button; no message is shown.
     */
    @Override
    public void showInvalidCode() {
        mVerifyButton.setEnabled(false);
    }

    @Override
    public void showResendSuccess() {
        Snackbar.make(mResendButton, R.string.account_verification_resend_success, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showValidCode() {
        mVerifyButton.setEnabled(true);
    }

    /**
     * Shows a dialog with one button. The two pages are popped, with the intent given here, only
     * when that button is pressed.
     */
    @Override
    public void verificationSuccessful(final Intent intent) {
        // Leave both this page and the verification setup page
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            RouteControllerManager.getRouteControllerInstance().popNumberOfPages(2, this, intent);
        };

        UtilDialogs.showMessageWithListener(this,
                "",
                getString(R.string.account_verification_success_dialog_title),
                getString(R.string.account_verification_success_dialog_button),
                listener);
    }
}
