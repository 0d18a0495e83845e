/*
 * Drives a sign-in screen where the user enters a phone number with a selectable country code and
 * a PIN, acting as the view half of an MVP pair. Every edit, tap and keyboard action is forwarded
 * to the injected presenter. The view interface methods carry results back: formatting the number,
 * showing field errors or dialogs, toggling the button spinner and navigating. The phone watcher
 * and formatPhoneNumber share the text from before the latest edit. Views are bound in
 * onViewCreated, so those callbacks need it to have run; arguments from newInstance prefill the
 * fields and, when a passcode is included, start sign-in at once.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.AccountUiNavigator;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.DataFormatter;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.CountryCodeActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.RequestPasscodePhoneActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInView;

@SuppressWarnings("NullableProblems")
public class SignInPhoneFragment extends MvpBaseFragment<SignInView, SignInPresenter> implements SignInView {

    /**
     * All view fields stay null until onViewCreated binds them, so no view callback may run before
     * that.
     */
    private ProgressButtonView mSignInBtn;
    private EditText mPhoneNumber;
    private TextInputLayout mPhoneNumberContainer;
    private EditText mAreaCodeTv;
    private View mSignUpBtn;
    private EditText mPinCode;
    private TextView mForgottenPinTv;
    private TextInputLayout mPinCodeContainer;
    /**
     * Kept in a field so resetPinCode can detach and reattach this exact watcher; the phone
     * watcher is never stored.
     */
    private TextWatcher mPinCodeTextWatcher;

    /**
     * One-element array so the anonymous phone watcher and formatPhoneNumber share one mutable
     * slot holding the phone text from just before the latest edit.
     */
    private String[] previousPhoneNumber;

    @SuppressWarnings("WeakerAccess")
    @Inject
    @Named("PhoneSignInPresenter")
    public SignInPresenter mSignInPresenter;

    @SuppressWarnings("WeakerAccess")
    @Inject
    public AccountUiNavigator mNavigator;


    public SignInPhoneFragment() {
        // Injection runs in the constructor, so mSignInPresenter is already set when
        // createPresenter hands it back.
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
        previousPhoneNumber = new String[1];
        // Starts empty so the first edit has a baseline for the length comparisons in
        // formatPhoneNumber.
        previousPhoneNumber[0] = "";
    }

    //Show the loading indicator for the sign in button
    @Override
    public void showSaveButtonLoading(boolean saveButtonLoading) {
        ProgressButtonView.BTN_MODE mode = saveButtonLoading ?
                ProgressButtonView.BTN_MODE.PROGRESS :
                ProgressButtonView.BTN_MODE.REST;
        mSignInBtn.setBtnMode(mode);
    }

    @Override
    public void displayCountryCode(String countryCode) {
        mAreaCodeTv.setText(countryCode);
    }

    @Override
    public void displayInvalidEmail() {
        //not used
    }

    @Override
    public void displayInvalidPhone() {
        // Clearing the PIN first means a phone error never leaves a stale PIN beside it.
        resetPinCode();
        mPhoneNumberContainer.setErrorEnabled(true);
        mPhoneNumberContainer.setError(getString(R.string.fp_accountui_login_num_generic_message));
    }

    @Override
    public void displayInvalidPinCode() {
        resetPinCode();
        mPinCodeContainer.setErrorEnabled(true);
        mPinCodeContainer.setError(getString(R.string.fp_accountui_login_pin_4_digits));
    }

    @Override
    public void displayInvalidUKPhone() {
        // Unlike displayInvalidPhone, this keeps the entered PIN.
        mPhoneNumberContainer.setErrorEnabled(true);
        mPhoneNumberContainer.setError(getString(R.string.fp_accountui_login_uk_num_message));
    }

    @Override
    public void formatPhoneNumber(String newValue, CountryCode selectedCountryCode) {
        //If the entered mobile phone number doesn't match the current
        //regex pattern then set the text to be what it was previously
        if (!DataValidator.isValidPartialPhoneNumberForAreaCode(newValue,
                selectedCountryCode)) {
            // Puts back the pre-edit text and moves the cursor to its end, so the rejected
            // keystroke simply disappears.
            mPhoneNumber.setText(previousPhoneNumber[0]);
            mPhoneNumber.setSelection(mPhoneNumber.length());
            return;
        }

        // A single character is left unformatted and the cursor untouched.
        if (newValue.length() > 1) {
            // Read before setText, because replacing the text resets the selection.
            int originalCursorPos = mPhoneNumber.getSelectionStart();
            String formattedPhoneNumber = DataFormatter.formatGapedMobileNumber(
                    newValue,
                    selectedCountryCode.getCountryCodeId());

            mPhoneNumber.setText(formattedPhoneNumber);

            // Cursor rule, traced: previous text of length 4 becomes formatted length 6 (a gap was
            // added) and the cursor was at 5, past the old end, so it goes to the end. With the
            // same growth but the cursor at 2, it stays at 2. If the text grows by only 1 with the
            // cursor at 2, it moves to 3. Each result is clamped to the new length.
            if (mPhoneNumber.length() > previousPhoneNumber[0].length()) {
                //If the new phone number is greater than the previous number then cursor position should be moved to the new end
                if (formattedPhoneNumber.length() - previousPhoneNumber[0].length() > 1
                        && originalCursorPos > previousPhoneNumber[0].length()) {
                    //unless the user has middle number auto complete
                    mPhoneNumber.setSelection(mPhoneNumber.length());
                } else if (formattedPhoneNumber.length() - previousPhoneNumber[0].length() > 1) {
                    //or is auto complete an area code
                    mPhoneNumber.setSelection(Math.min(originalCursorPos, mPhoneNumber.length()));
                } else {
                    //otherwise move it up by one
                    mPhoneNumber.setSelection(Math.min(originalCursorPos + 1, mPhoneNumber.length()));
                }
            } else {
                //If the new phone number is equal length or fewer then requires the cursor not to change
                mPhoneNumber.setSelection(Math.min(originalCursorPos, mPhoneNumber.length()));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_in_phone;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Result of the country code selection screen
        if (requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && data != null) {
            // A missing full code leaves the selection unchanged even if an id extra is present.
            String countryCodeFull = data.getStringExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE");
            // UNITED_KINGDOM_ID is used when the id extra is absent. The int is turned into a string
            // and parsed back to an int unchanged.
            String countryCodeId = String.valueOf(data.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", CountryCode.UNITED_KINGDOM_ID));
            if (countryCodeFull != null) {
                getPresenter().onAreaCodeChanged(CountryCode.getCountryCodeFromCodeId(Integer.parseInt(countryCodeId)));
            }
        }
    }

    @Override
    public void onPause() {
        getPresenter().onViewPaused();
        // The spinner is reset only if the activity stays alive, so a finishing screen is not
        // touched.
        if (getActivity() != null && !getActivity().isFinishing()) {
            //change the view the latest state
            showSaveButtonLoading(false);
        }

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set-up Sign in button view
        mSignInBtn = (ProgressButtonView) view.findViewById(R.id.login_phone_progress_button);

        // Set-up sign up view
        mSignUpBtn = view.findViewById(R.id.login_phone_sign_up);

        //Set up the input fields
        mPhoneNumberContainer = (TextInputLayout) view.findViewById(R.id.fragment_sign_in_phone_container);
        mPhoneNumber = (EditText) view.findViewById(R.id.fragment_sign_in_phone_edit_text);
        mAreaCodeTv = (EditText) view.findViewById(R.id.login_phone_areacode_et);

        mPinCodeContainer = (TextInputLayout) view.findViewById(R.id.fragment_sign_in_pin_code_container_phone);
        mPinCode = (EditText) view.findViewById(R.id.fragment_login_passcode_edittext);

        mForgottenPinTv = (TextView) view.findViewById(R.id.login_phone_forgotten_tv);

        // The watcher clears the given container's error and passes the field type and text to the
        // presenter.
        mPinCodeTextWatcher = getTextWatcher(AccountField.AccountFieldType.PIN_CODE, mPinCodeContainer);

        //Add listening to fields
        mPhoneNumber.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.PHONE, mPhoneNumberContainer));
        mPinCode.addTextChangedListener(mPinCodeTextWatcher);

        mForgottenPinTv.setOnClickListener(v -> getPresenter().onRequestNewPin());

        // button click listener
        mSignInBtn.setOnClickListener(v -> getPresenter().onSignInClicked());

        //button click listener
        mAreaCodeTv.setOnClickListener(v -> getPresenter().onAreaCodeClicked());

        //Add action to the done button, trigger sign in
        mPinCode.setOnEditorActionListener((v, keyCode, event) -> {
            // Covers both a hardware Enter key and the soft keyboard's Done action.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || keyCode == EditorInfo.IME_ACTION_DONE) {
                getPresenter().onSignInClicked();
            }

            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        });

        //If there is a sign up button then add action to it
        if (mSignUpBtn != null) {
            mSignUpBtn.setOnClickListener(v -> getPresenter().onSignUpClicked());
        }

        // Both keys are set by either newInstance overload; setting the phone text fires the phone
        // watcher like a real edit.
        if (getArguments().containsKey("phone_key") &&
                getArguments().containsKey("country_code_key")) {
            mPhoneNumber.setText(getArguments().getString("phone_key"));
            // A stored id of -1 skips the area code and any automatic sign-in, though the phone
            // text is still filled in.
            int countryCodeId = getArguments().getInt("country_code_key", -1);

            if (countryCodeId != -1) {
                //Display the area code
                getPresenter().onAreaCodeChanged(CountryCode.getCountryCodeFromCodeId(countryCodeId));

                if (getArguments().containsKey("passcode_key")) {
                    mPinCode.setText(getArguments().getString("passcode_key"));
                    // Removed after use, so a later recreation of the view, which reads the same
                    // arguments, does not sign in again by itself.
                    getArguments().remove("passcode_key");
                    //Trigger a button press
                    getPresenter().onSignInClicked();
                }
            }
        }

        // Called last, once every listener is attached and the prefilled values are in place.
        onViewReady();
    }

    private TextWatcher getTextWatcher(AccountField.AccountFieldType type, TextInputLayout textInputLayout) {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (type == AccountField.AccountFieldType.PHONE) {
                    // Detaching while the presenter reacts keeps any text set on the field during
                    // that call from re-entering this watcher. beforeTextChanged is skipped as
                    // well, so previousPhoneNumber keeps the pre-edit value that formatPhoneNumber
                    // compares against.
                    mPhoneNumber.removeTextChangedListener(this);
                    getPresenter().onPhoneChanged(s.toString());
                    mPhoneNumber.addTextChangedListener(this);
                }
                // Any edit clears this field's error message. The general onTextChanged call runs
                // after the phone-specific one.
                textInputLayout.setError(null);
                getPresenter().onTextChanged(type, s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (type == AccountField.AccountFieldType.PHONE) {
                    // Only the phone watcher records the old text; the PIN watcher leaves the
                    // shared slot alone.
                    previousPhoneNumber[0] = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    @Override
    public void requestFocusOnPinCode() {
        mPinCode.requestFocus();
    }

    @Override
    public void requestNewPinPhone(int phoneNumberId) {
        // Sends the number as displayed, including any gaps the formatter inserted.
        String phoneNumber = mPhoneNumber.getText().toString();

        //Work out what the country code is
        CountryCode selectedCountryCode = CountryCode.getCountryCodeFromCodeId(phoneNumberId);
        Intent newIntent = RequestPasscodePhoneActivity.getStartIntent(phoneNumber, selectedCountryCode);
        // Opens the passcode-request screen through the route controller, passing the new intent
        // and a request code.
        RouteControllerManager.getRouteControllerInstance().moveToPage("REQUEST_NEW_PASSCODE_PHONE", getActivity(),
                13, null, newIntent);
    }

    @Override
    public void setPasscode(String passcode) {
        mPinCode.setText(passcode);
    }

    @Override
    public void showAccountSuspended() {
        UtilDialogs.showAccountSuspendedDialog(getActivity());
        // This goes through the PIN watcher, so the presenter is told the PIN is now empty.
        mPinCode.setText("");
    }

    /**
     * Clears the navigation stack and starts the home page, so back cannot return to sign-in.
     */
    @Override
    public void showFinishSignIn() {
        //Finish sign in
        RouteControllerManager.getRouteControllerInstance().popAllAndStartPage("HOME", getActivity());
    }

    /**
     * Generates a popup to show the user a msg alongside and an ok button
     *
     * @param header  the popup title
     * @param message the popup message
     */
    @Override
    public void showSignInError(String header, String message) {
        //Show error popup
        UtilDialogs.showMessage(getActivity(), header, message);
        // Clearing the PIN goes through its watcher, which notifies the presenter and clears the
        // PIN error.
        mPinCode.setText("");
    }

    @Override
    public void showRequestNewPinEmail() {

    }

    @Override
    public void showSelectAreaCodeScreen() {
        // The chosen country comes back in onActivityResult under REQUEST_COUNTRY_CODE.
        RouteControllerManager.getRouteControllerInstance().moveToPage("COUNTRIES", getActivity(),
                CountryCodeActivity.REQUEST_COUNTRY_CODE, null);
    }

    @Override
    public void showSignUpScreen() {
        mNavigator.openSignUpScreen(getActivity());
    }

    @Override
    public void showTermsAndConditions(int termsAndConsId) {
        Intent startIntent = getActivity().getIntent();
        Intent newIntent = new Intent();

        if (startIntent != null && startIntent.getExtras() != null) {
            newIntent.putExtras(startIntent.getExtras());
        }

        mNavigator.openTermsAndCons(getActivity(), termsAndConsId, startIntent);
    }

    @Override
    public SignInPresenter createPresenter() {
        // Returns the injected instance rather than building a new presenter.
        return mSignInPresenter;
    }

    @Override
    public SignInView getMvpView() {
        return this;
    }

    /**
     * Prefills the phone number and country code without signing in.
     */
    public static SignInPhoneFragment newInstance(String phone, int countryCodeId) {

        Bundle args = new Bundle();
        args.putString("phone_key", phone);
        args.putInt("country_code_key", countryCodeId);
        SignInPhoneFragment fragment = new SignInPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adding the PIN makes onViewCreated fill it in and trigger sign-in immediately.
     */
    public static SignInPhoneFragment newInstance(String phone, int countryCodeId, String pinCode) {

        Bundle args = new Bundle();
        args.putString("phone_key", phone);
        args.putInt("country_code_key", countryCodeId);
        args.putString("passcode_key", pinCode);
        SignInPhoneFragment fragment = new SignInPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the pin code field
     */
    private void resetPinCode() {
        // With the watcher detached, the presenter is told of the empty PIN directly. The
        // watcher's setError(null) therefore cannot wipe an error the caller sets next, as
        // displayInvalidPinCode does.
        mPinCode.removeTextChangedListener(mPinCodeTextWatcher);
        mPinCode.setText("");
        getPresenter().onTextChanged(AccountField.AccountFieldType.PIN_CODE, "");
        mPinCode.addTextChangedListener(mPinCodeTextWatcher);
    }



    /**
     * Editor action entry used by {@link SignInPhoneFragmentEditorActionListener}: Enter or the IME Done action signs in.
     */
    public void handleEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Same rule as the PIN field's editor listener, but with no return value to report whether
        // the action was consumed.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            getPresenter().onSignInClicked();
        }
    }
}
