/*
 * Runs the screen where a user resets their passcode by phone. It collects the phone number, a
 * temporary passcode and the new passcode typed twice, and hands each edit and each loss of focus
 * to the injected presenter, tagged with the field's type. The presenter answers through the
 * ResetPasscodeView methods, which show field errors, dialogs or the country picker, stop the
 * submit button's spinner and, on success, route to sign-in with auto-login details. The phone
 * number and country id arrive as arguments from newInstance and are applied once the views are
 * bound in onViewCreated. The chosen country is kept in one field, which the phone input, the
 * prefix label and the sign-in intent all read.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableEditTextPhone;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.CountryCodeActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.ResetPasscodePresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.ResetPasscodeView;

public class ResetPasscodePhoneFragment extends MvpBaseFragment<ResetPasscodeView, ResetPasscodePresenter>
        implements ResetPasscodeView {


    /**
     * createPresenter returns this instance, so it has to be injected before the presenter is
     * first requested.
     */
    @Inject
    public ResetPasscodePresenter mPresenter;

    /**
     * Empty until the phone_key argument is read; onViewCreated then writes it into the phone
     * field.
     */
    private String mPhoneNumber = "";
    // default country code id, used until arguments or a selection provide another
    private CountryCode mCountryCode = CountryCode.getCountryCodeFromCodeId(CountryCode.UNITED_KINGDOM_ID);
    private ProgressButtonView mSubmitButton;

    private EditText mEditTextNewPasscodeOne;
    private EditText mEditTextNewPasscodeTwo;
    private EditText mTextViewCountryCode;
    private EditText mEditTextTempPasscode;
    private ViewStyleableEditTextPhone mEditTextPhone;

    private TextInputLayout mPhoneInputLayout;
    private TextInputLayout mTempPasscodeInputLayout;
    private TextInputLayout mNewPasscode1InputLayout;
    private TextInputLayout mNewPasscode2InputLayout;

    /**
     * Injection runs in the constructor, so mPresenter is set even before the fragment is attached
     * or its view exists.
     */
    public ResetPasscodePhoneFragment() {
        super();
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_passcode_phone;
    }

    @Override
    public ResetPasscodePresenter createPresenter() {
        return mPresenter;
    }

    @Override
    public ResetPasscodeView getMvpView() {
        return this;
    }

    /**
     * Builds one listener per field. Only a loss of focus is passed on, with the field's type;
     * gaining focus does nothing.
     */
    private View.OnFocusChangeListener getOnFocusChangeListener(final ResetPasscodeField.ResetPasscodeFieldType type) {
        return (view, hasFocus) -> {
            if (!hasFocus) {
                getPresenter().onFocusLost(type);
            }
        };
    }

    private TextWatcher getTextWatcher(final ResetPasscodeField.ResetPasscodeFieldType type, final TextInputLayout inputLayout) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not required
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not required
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any error shown under this field is cleared as soon as its text changes, before
                // the presenter sees the new value.
                inputLayout.setError(null);
                getPresenter().onTextChanged(type,s.toString());
                // At exactly four characters focus moves on: temporary passcode to the first new
                // passcode, first to second, and the second hides the keyboard. PHONE has no case,
                // so the phone field never moves focus. A fifth character does not trigger this,
                // but deleting back to four does.
                if (s.length() == 4){
                    switch (type) {
                        case TEMP_PASSCODE:
                            mEditTextTempPasscode.clearFocus();
                            mEditTextNewPasscodeOne.requestFocus();
                        break;
                        case NEW_PASSCODE_1:
                            mEditTextNewPasscodeOne.clearFocus();
                            mEditTextNewPasscodeTwo.requestFocus();
                            break;
                        case NEW_PASSCODE_2:
                            mEditTextNewPasscodeTwo.clearFocus();
                            UtilTools.hideKeyboard(getActivity(), mEditTextNewPasscodeTwo);
                            break;
                    }
                }
            }
        };
    }

    private void onCountryCodeClicked(final View view) {
        getPresenter().onCountryCodeClicked();
    }

    /**
     * The keys must match the ones onViewCreated reads, or the values are ignored and the defaults
     * stay.
     */
    public static ResetPasscodePhoneFragment newInstance(String number, int countryCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone_key", number);
        bundle.putInt("country_code_key", countryCodeId);

        ResetPasscodePhoneFragment fragment = new ResetPasscodePhoneFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the submit handler passes true; each path that ends a request passes false so the
     * button stops loading.
     */
    private void showLoadingProgress(boolean loading) {
        mSubmitButton.setButtonLoading(loading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments().containsKey("phone_key"))
            mPhoneNumber = getArguments().getString("phone_key");
        // -1 marks a missing id, so the United Kingdom default set on the field is kept.
        if (getArguments().containsKey("country_code_key")) {
            final int countryCodeAsInt = getArguments().getInt("country_code_key", -1);
            if (countryCodeAsInt != -1) {
                mCountryCode = CountryCode.getCountryCodeFromCodeId(countryCodeAsInt);
            }
        }

        mEditTextPhone = (ViewStyleableEditTextPhone) view.findViewById(R.id.phone_et);
        mTextViewCountryCode = (EditText) view.findViewById(R.id.area_tv);
        mEditTextTempPasscode = view.findViewById(R.id.reset_passcode_temp_et);
        mEditTextNewPasscodeOne = view.findViewById(R.id.reset_passcode_new_1_et);
        mEditTextNewPasscodeTwo = view.findViewById(R.id.reset_passcode_new_2_et);
        mSubmitButton = view.findViewById(R.id.request_new_passcode_phone_btn);
        mPhoneInputLayout = view.findViewById(R.id.reset_password_phone_inputlayout);
        mTempPasscodeInputLayout = view.findViewById(R.id.reset_password_temp_passcode_inputlayout);
        mNewPasscode1InputLayout = view.findViewById(R.id.reset_password_new_passcode_one_inputlayout);
        mNewPasscode2InputLayout= view.findViewById(R.id.reset_password_new_passcode_two_inputlayout);


        mEditTextPhone.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.PHONE));
        mEditTextTempPasscode.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.TEMP_PASSCODE));
        mEditTextNewPasscodeOne.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_1));
        mEditTextNewPasscodeTwo.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_2));
        mEditTextPhone.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.PHONE,mPhoneInputLayout));
        mEditTextTempPasscode.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.TEMP_PASSCODE, mTempPasscodeInputLayout));
        mEditTextNewPasscodeOne.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_1, mNewPasscode1InputLayout));
        mEditTextNewPasscodeTwo.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_2, mNewPasscode2InputLayout));


        // The two new passcodes are compared here before anything is sent; only on a match does
        // the button start loading and the presenter submit. On a mismatch both fields are
        // emptied, which fires their text watchers, clearing their errors and sending the empty
        // text to the presenter, and focus returns to the first field.
        mSubmitButton.setOnClick(button->{
            if(mEditTextNewPasscodeOne.getText().toString().equals(mEditTextNewPasscodeTwo.getText().toString())){
                showLoadingProgress(true);
                getPresenter().onSubmitClicked();
            } else {
                UtilDialogs.showMessage(getActivity(), R.string.fp_accountui_resetpasscode_missmatch_passcode_h, R.string.fp_accountui_resetpasscode_missmatch_passcode_m);
                mEditTextNewPasscodeOne.setText("");
                mEditTextNewPasscodeTwo.setText("");
                mEditTextNewPasscodeOne.requestFocus();
            }
        });

        // The label is an EditText but acts as a button that asks the presenter to open the
        // country list.
        mTextViewCountryCode.setOnClickListener(this::onCountryCodeClicked);

        // The watchers are attached first, so setting this text also sends the initial phone
        // number to the presenter through onTextChanged.
        mEditTextPhone.setText(mPhoneNumber);
        // Applies the argument or default country to the phone field and the label before the view
        // is reported ready.
        updateCountryCode(mCountryCode);

        onViewReady();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code used when opening the country list
        if (requestCode == CountryCodeActivity.REQUEST_COUNTRY_CODE && data != null) {
            // Only this string is tested for null; the country actually applied is looked up from
            // the id below.
            final String code = data.getStringExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE");
            // If the id extra is missing it falls back to UNITED_KINGDOM_ID, the same default as the
            // field. The int is turned into a string and parsed back, so the round trip leaves the
            // value unchanged.
            final String codeId = String.valueOf(data.getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", CountryCode.UNITED_KINGDOM_ID));
            if (code != null) {
                // The change goes to the presenter rather than straight to updateCountryCode.
                getPresenter().onCountryCodeChanged(CountryCode.getCountryCodeFromCodeId(Integer.parseInt(codeId)));
            }
        }
    }

    @Override
    public void onPause() {
        // The presenter is told first; the spinner is stopped only while the activity is not
        // finishing.
        getPresenter().onViewPaused();

        if(getActivity()!=null && !getActivity().isFinishing()){
            showLoadingProgress(false);
        }

        super.onPause();
    }


    /**
     * Called from onViewCreated and by the presenter. mCountryCode is replaced here, and the phone
     * field, the label with its added plus sign and the auto-login intent all read it.
     */
    @Override
    public void updateCountryCode(CountryCode countryCode) {
        mCountryCode = countryCode;
        mEditTextPhone.setCountryCode(mCountryCode);
        mTextViewCountryCode.setText("+" + mCountryCode.getCountryCode());
    }

    /**
     * Has the same effect as the private onCountryCodeClicked, which the label's click listener
     * uses.
     */
    public void onCountryCodeClickedTarget(View view) {
        getPresenter().onCountryCodeClicked();
    }

    @Override
    public void launchCountryCodesScreen() {
        // The request code must match the one checked in onActivityResult, or the chosen country is
        // never applied.
        RouteControllerManager.getRouteControllerInstance().moveToPage("COUNTRIES", getActivity(), CountryCodeActivity.REQUEST_COUNTRY_CODE, null);
    }

    @Override
    public void showFieldError(ResetPasscodeField.ResetPasscodeFieldType type) {
        if(getActivity()!=null && !getActivity().isFinishing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (type) {
                    case PHONE:
                        mPhoneInputLayout.setError("Phone invalid");
                        break;
                    case TEMP_PASSCODE:
                        mTempPasscodeInputLayout.setError("Passcode invalid");
                        break;
                    case NEW_PASSCODE_1:
                        mNewPasscode1InputLayout.setError("Passcode invalid");
                        break;
                    case NEW_PASSCODE_2:
                        mNewPasscode2InputLayout.setError("Passcode invalid");
                        break;
                }
            }
        }
    }

    @Override
    public void showNewPasscodeMismatch(String headingText, String bodyText) {
        if(getActivity()!=null && !getActivity().isFinishing() ) {
            UtilDialogs.showMessage(getActivity(), headingText, bodyText);

            mEditTextNewPasscodeOne.setText("");
            mEditTextNewPasscodeTwo.setText("");
            mEditTextNewPasscodeOne.requestFocus();

            showLoadingProgress(false);
        }
    }

    @Override
    public void showUserSuspended() {
        if(getActivity()!=null && !getActivity().isFinishing()) {
            showLoadingProgress(false);
            UtilDialogs.showAccountSuspendedDialog(getActivity());
        }
    }

    @Override
    public void resetPasscodeSucceeded() {
        if(getActivity()!=null && !getActivity().isFinishing()) {

            showLoadingProgress(false);

            // The number used for auto-login is the live text of the phone field, and the country
            // is the one set by updateCountryCode. The new passcode is
            // read from the first field, which the submit check required to equal the second.
            Intent intent = SignInActivity.getAutoLoginWithPhoneIntent(mEditTextPhone.getText().toString(),mCountryCode,mEditTextNewPasscodeOne.getText().toString());
            // Routes to sign-in with a clear-top transition; the request code 0 is not checked in
            // onActivityResult.
            RouteControllerManager.getRouteControllerInstance().moveToPage("SIGN_IN", getActivity(), 0, RouteController.FUI_ROUTE_TRANSITION_TYPE.FUIRouteTransitionTypeClearTop, intent);

        }
    }

    @Override
    public void resetPasscodeFailed(String headingText, String bodyText) {
        if(getActivity()!=null && !getActivity().isFinishing()) {
            showLoadingProgress(false);
            UtilDialogs.showMessage(getActivity(), headingText, bodyText);
        }
    }
}
