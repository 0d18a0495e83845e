/*
 * Drives the email sign-up screen: it collects name, email and PIN plus three consent checkboxes
 * and forwards each edit, click and check change to the injected presenter. The presenter answers
 * through the SignUpView callbacks below, which show field errors, toggle the button's loading
 * state, open dialogs or navigate. The presenter is injected in the constructor and handed to the
 * base class by createPresenter. Views are looked up and wired in onViewCreated, which calls
 * onViewReady last. The email field gets an account autocomplete list only once GET_ACCOUNTS is
 * granted, either at view creation or after the permission result arrives.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountProvider;
import uk.co.galvibex.core.utils.PermissionsHelper;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignUpPresenterImpl;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignUpView;

public class SignUpEmailFragment extends MvpBaseFragment<SignUpView, SignUpPresenter>
        implements SignUpView {
    /**
     * With a threshold of 1, account suggestions appear as soon as the first character is typed
     * into the email field.
     */
    private static final int MIN_CHARACTERS_BEFORE_DISPLAYING_LIST = 1;

    /**
     * Name field.
     */
    private EditText mName;

    /**
     * Name layout container.
     */
    private TextInputLayout mNameContainer;

    /**
     * email field.
     */
    private AutoCompleteTextView mEmail;

    /**
     * Email layout container.
     */
    private TextInputLayout mEmailContainer;

    /**
     * PIN code layout container.
     */
    private TextInputLayout mPinCodeContainer;

    /**
     * PIN code field.
     */
    private EditText mPinCode;

    /**
     * Text watcher.
     */
    private TextWatcher mPinCodeTextWatcher;

    /**
     * sign up button.
     */
    private ProgressButtonView mSignUpBtn;

    /**
     * Terms and Conditions.
     */
    private ViewStyleableTextView mTermsAndConsTv;

    /**
     * Privacy Policy.
     */
    private ViewStyleableTextView mPpTv;

    /**
     * Marketing checkbox.
     */
    private CheckBox mMarketingCb;

    /**
     * Age consent checkbox.
     */
    private CheckBox mAgeConcentCb;

    /**
     * Data storage consent checkbox.
     */
    private CheckBox mDataStorageCb;

    /**
     * Age consent label.
     */
    private TextView mAgeConsentTv;

    /**
     * Data storage consent label.
     */
    private TextView mDataStoreConsentTv;

    /**
     * Filled by the inject call in the constructor, so it is set before any lifecycle callback;
     * createPresenter returns this same instance.
     */
    @Inject
    public SignUpPresenterImpl mSignUpPresenter;

    /**
     * Signup email fragment constructor.
     */
    public SignUpEmailFragment() {
        // Injecting here, rather than in a lifecycle method, guarantees mSignUpPresenter is
        // non-null by the time the base class asks createPresenter for it.
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    /**
     * Builds a one-line dropdown adapter from the account names AccountProvider returns for the
     * activity. It is only reached after a GET_ACCOUNTS check succeeds.
     */
    private void displayAvailableAccounts() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (
                        getActivity(),
                        android.R.layout.simple_dropdown_item_1line,
                        AccountProvider.getAccountsToStringList(getActivity())
                );

        mEmail.setAdapter(adapter);
        mEmail.setThreshold(MIN_CHARACTERS_BEFORE_DISPLAYING_LIST);
    }

    /**
     * Each watcher clears its container's error on every edit, so a stale message disappears once
     * the user types. It then sends the field type and the whole current text to the presenter.
     * Only the PIN watcher is kept, and a later PIN_CODE call would overwrite the stored
     * reference.
     */
    private TextWatcher getTextWatcher(final AccountField.AccountFieldType type,
                                       final TextInputLayout container) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                //unused
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //unused
            }

            @Override
            public void afterTextChanged(Editable editable) {
                container.setError(null);
                getPresenter().onTextChanged(type, editable.toString());
            }
        };

        if (type == AccountField.AccountFieldType.PIN_CODE) {
            // resetPinCode needs this reference to detach and re-attach the PIN watcher.
            mPinCodeTextWatcher = textWatcher;
        }

        return textWatcher;
    }

    private void handleTermsAndConditionsClick(View view) {
        getPresenter().onTermsAndConditionsClicked();
    }

    private void handlePrivacyPolicyClick(View view) {
        getPresenter().onPrivacyPolicyClicked();
    }

    /**
     * Fires sign-up on a hardware Enter key event or on the IME Done action. With the soft
     * keyboard, keyEvent is usually null, so the actionID check is what matches. Returning false
     * leaves the event unconsumed, so the system's default handling still runs.
     */
    private boolean handleSignUpEditorAction(final TextView textView, final int actionID,
                                             final KeyEvent keyEvent) {
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || (actionID == EditorInfo.IME_ACTION_DONE)) {
            getPresenter().onSignUpClicked();
        }

        return false;
    }

    private void handleMarketingChecked(CompoundButton compoundButton, boolean marketingState) {
        getPresenter().onMarketingChecked(marketingState);
    }

    private void handleAgeConsentChecked(CompoundButton compoundButton, boolean ageConsentState) {
        getPresenter().onAgeConsentChecked(ageConsentState);
    }

    private void handleDataStorageConsentChecked(CompoundButton compoundButton, boolean dataStorageState) {
        getPresenter().onDataStorageConsentChecked(dataStorageState);
    }

    /**
     * Detaching the watcher first keeps the cleared text from reaching the presenter as an empty
     * PIN edit. It also stops the watcher from clearing the PIN container's error. The same
     * watcher object is re-attached, so later typing is still reported.
     */
    private void resetPinCode() {
        mPinCode.removeTextChangedListener(mPinCodeTextWatcher);
        mPinCode.setText("");
        mPinCode.addTextChangedListener(mPinCodeTextWatcher);
    }

    /**
     * The error is set on the label TextView rather than the checkbox, and focus moves to that
     * label.
     */
    @Override
    public void ageConsentRequired() {
        mAgeConsentTv.setError(getString(R.string.fpflypayaccountui_signup_age_consent_error));
        mAgeConsentTv.requestFocus();
    }

    @Override
    public void dataStorageConsentRequired() {
        mDataStoreConsentTv.setError(getString(R.string.fpflypayaccountui_signup_data_storage_error));
        mDataStoreConsentTv.requestFocus();
    }

    /**
     * Each invalid-field callback first clears the PIN, then enables the container's error display
     * before setting its message.
     */
    @Override
    public void displayInvalidEmail() {
        resetPinCode();
        mEmailContainer.setErrorEnabled(true);
        mEmailContainer.setError(getString(R.string.fp_accountui_login_invalid_email_message));
    }

    @Override
    public void displayInvalidName() {
        resetPinCode();
        mNameContainer.setErrorEnabled(true);
        mNameContainer.setError(getString(R.string.fp_accountui_signup_invalid_name));
    }

    @Override
    public void displayInvalidPinCode() {
        resetPinCode();
        mPinCodeContainer.setErrorEnabled(true);
        mPinCodeContainer.setError(getString(R.string.fp_accountui_login_pin_4_digits));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_up_email;
    }

    /**
     * These public handlers make the same presenter calls as the private ones. onViewCreated
     * registers the private ones, not these.
     */
    public void onTermsAndConditionsClick(View view) {
        getPresenter().onTermsAndConditionsClicked();
    }

    public void onPrivacyPolicyClick(View view) {
        getPresenter().onPrivacyPolicyClicked();
    }

    public void onMarketingCheckedChanged(CompoundButton compoundButton, boolean marketingState) {
        getPresenter().onMarketingChecked(marketingState);
    }

    public void onAgeConsentCheckedChanged(CompoundButton compoundButton, boolean ageConsentState) {
        getPresenter().onAgeConsentChecked(ageConsentState);
    }

    public void onDataStorageConsentCheckedChanged(CompoundButton compoundButton, boolean dataStorageState) {
        getPresenter().onDataStorageConsentChecked(dataStorageState);
    }

    @Override
    public void notifyUserExistsAndSigningIn() {
        Toast.makeText(getActivity(), getString(R.string.fp_accountui_signup_user_exists),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The presenter hears about the pause before the button changes. The button is returned to
     * REST only when the activity is not finishing, and super.onPause runs last.
     */
    @Override
    public void onPause() {
        getPresenter().onViewPaused();

        if (getActivity() != null && !getActivity().isFinishing()) {
            showSaveButtonLoading(false);
        }

        super.onPause();
    }

    /**
     * Results go to PermissionsHelper first. GET_ACCOUNTS is then re-checked directly instead of
     * reading grantResults, so a result for any request code can enable the account list.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionsHelper.onRequestPermissionsResults(requestCode,
                permissions, grantResults);

        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(),
                Manifest.permission.GET_ACCOUNTS)) {
            displayAvailableAccounts();
        }
    }

    /**
     * If the launching intent carries the "authorisation needed_to_page" extra, the stack is
     * popped back to NO_USER_DIALOG and that intent is passed along. Otherwise the stack is
     * cleared and HOME is started.
     */
    @Override
    public void onSignedUp() {
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("authorisation needed_to_page")) {
            RouteControllerManager.getRouteControllerInstance().popToPage(
                    getActivity(),
                    "NO_USER_DIALOG",
                    intent
            );
        } else {
            RouteControllerManager.getRouteControllerInstance()
                    .popAllAndStartPage("HOME", getActivity());
        }
    }

    /**
     * Every view must be found before any listener is attached, because the listeners and watchers
     * reference these fields.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameContainer = view.findViewById(R.id.fragment_sign_up_name_container);
        mName = view.findViewById(R.id.fragment_sign_up_name_edit_text);
        mEmailContainer = view.findViewById(R.id.fragment_sign_up_email_container);
        mEmail = view.findViewById(R.id.fragment_sign_up_email_edit_text);
        mPinCodeContainer = view.findViewById(R.id.fragment_sign_up_pin_code_container);
        mPinCode = view.findViewById(R.id.fragment_signup_passcode_edittext);
        mSignUpBtn = view.findViewById(R.id.signup_btn_email);
        mTermsAndConsTv = view.findViewById(R.id.signup_terms_conditions_tv);
        mPpTv = view.findViewById(R.id.signup_terms_conditions_pp);
        mMarketingCb = view.findViewById(R.id.marketing_opt_checkbox);
        mAgeConcentCb = view.findViewById(R.id.age_consent_checkbox);
        mDataStorageCb = view.findViewById(R.id.data_store_consent_checkbox);
        mAgeConsentTv = view.findViewById(R.id.age_consent_label);
        mDataStoreConsentTv = view.findViewById(R.id.data_store_consent_label);

        mName.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.NAME, mNameContainer));
        mEmail.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.EMAIL, mEmailContainer));
        mPinCode.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.PIN_CODE, mPinCodeContainer));
        // Both consent label errors are cleared before each attempt, so only errors raised by this
        // attempt remain visible.
        mSignUpBtn.setOnClickListener(v -> {

            mAgeConsentTv.setError(null);
            mDataStoreConsentTv.setError(null);

            getPresenter().onSignUpClicked();
        });
        mTermsAndConsTv.setOnClickListener(this::handleTermsAndConditionsClick);
        mPpTv.setOnClickListener(this::handlePrivacyPolicyClick);
        // Only the PIN field, the last input, triggers sign-up from the keyboard.
        mPinCode.setOnEditorActionListener(this::handleSignUpEditorAction);
        mMarketingCb.setOnCheckedChangeListener(this::handleMarketingChecked);
        mAgeConcentCb.setOnCheckedChangeListener(this::handleAgeConsentChecked);
        mDataStorageCb.setOnCheckedChangeListener(this::handleDataStorageConsentChecked);

        // If GET_ACCOUNTS is not yet granted, the list is filled later in
        // onRequestPermissionsResult.
        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(),
                Manifest.permission.GET_ACCOUNTS)) {
            displayAvailableAccounts();
        } else {
            PermissionsHelper.requestPermissionsFromFragment(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS});
        }

        onViewReady();
    }

    /**
     * Unlike resetPinCode, this setText runs with the PIN watcher attached. The presenter
     * therefore receives an empty PIN edit, and the PIN container's error is cleared.
     */
    @Override
    public void showAccountSuspended() {
        UtilDialogs.showAccountSuspendedDialog(getActivity());
        mPinCode.setText("");
    }

    @Override
    public void showFinishSignIn() {
        RouteControllerManager.getRouteControllerInstance()
                .popAllAndStartPage("HOME", getActivity());
    }

    @Override
    public void showPrivacyPolicy() {
        UtilDialogs.createPrivacyHTMLDialog(getActivity());
    }

    /**
     * true maps to PROGRESS and false to REST; onPause relies on the REST case.
     */
    @Override
    public void showSaveButtonLoading(boolean isInLoadingState) {
        ProgressButtonView.BTN_MODE btnMode;

        if (isInLoadingState) {
            btnMode = ProgressButtonView.BTN_MODE.PROGRESS;
        } else {
            btnMode = ProgressButtonView.BTN_MODE.REST;
        }

        mSignUpBtn.setBtnMode(btnMode);
    }

    /**
     * The title and message are joined with ". ", so "Error" and "Try again" give "Error. Try
     * again". The PIN is then cleared with its watcher still attached.
     */
    @Override
    public void showSignUpError(String errorTitle, String errorMessage) {
        Toast.makeText(getActivity(), errorTitle + ". " + errorMessage,
                Toast.LENGTH_SHORT).show();
        mPinCode.setText("");
    }

    /**
     * The terms version from the presenter is passed to the route as its extra argument, with the
     * remaining two arguments null.
     */
    @Override
    public void showTermsAndConditions(int tAndCVersion) {
        RouteControllerManager.getRouteControllerInstance()
                .moveToPage("TERMS_AND_CONS_DIALOG", getActivity(), tAndCVersion, null, null);
    }

    @Override
    public void showTermsAndConditionsAfterTappingButton() {
        UtilDialogs.createTermsHTMLDialog(getActivity());
    }

    /**
     * Returns the injected presenter rather than constructing a new one.
     */
    @Override
    public SignUpPresenter createPresenter() {
        return mSignUpPresenter;
    }

    @Override
    public SignUpView getMvpView() {
        return this;
    }

    /**
     * Delegates to the private handler and returns false whatever that handler does.
     */
    public boolean onSignUpEditorAction(final TextView textView, final int actionID,
                                        final KeyEvent keyEvent) {
        handleSignUpEditorAction(textView, actionID, keyEvent);
        return false;
    }

    /**
     * Reports no rationale for any permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }

    /**
     * Editor action entry used by {@link SignUpEmailFragmentEditorActionListener}.
     */
    public void handleEditorAction(final TextView textView, final int actionID, final KeyEvent keyEvent) {
        handleSignUpEditorAction(textView, actionID, keyEvent);
    }
}
