/*
 * Drives a reset passcode form with an email field, a temporary passcode and two new passcode
 * entries. Every field reports each edit and each loss of focus to one injected presenter, tagged
 * with its field type. The presenter answers through the view callbacks, which set field errors,
 * show dialogs, clear mismatched passcodes or report success. On success the user is routed to
 * sign in with an auto-login intent built from the email field and the first new passcode. The
 * email argument only prefills the field, and when the accounts permission is granted the field
 * also offers a dropdown of device accounts.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.RouteController;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.core.utils.PermissionsHelper;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableClearableAutoCompleteTextView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.ResetPasscodePresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.ResetPasscodeView;

public class ResetPasscodeEmailFragment extends MvpBaseFragment<ResetPasscodeView, ResetPasscodePresenter>
                                            implements ResetPasscodeView {

    private EditText mEditTextTempPasscode;
    private EditText mEditTextNewPasscodeOne;
    private EditText mEditTextNewPasscodeTwo;
    private ProgressButtonView mSubmitButton;

    private ViewStyleableClearableAutoCompleteTextView mEditTextEmail;
    private TextInputLayout mEmailInputLayout;
    private TextInputLayout mTempPasscodeInputLayout;
    private TextInputLayout mNewPasscode1InputLayout;
    private TextInputLayout mNewPasscode2InputLayout;

    /**
     * Defaults to empty when no email argument is given. It only prefills the email field; sign-in
     * on success reads the email field.
     */
    private String mEmail = "";

    /**
     * Filled by the injection in the constructor and handed to the base class by createPresenter.
     */
    @Inject
    public ResetPasscodePresenter mResetPasscodePresenter;

    public ResetPasscodeEmailFragment(){
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    /**
     * Focus gain is ignored. Only leaving a field tells the presenter which field type was left.
     */
    private View.OnFocusChangeListener getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType numpadType){

        return (v, hasFocus) -> {

            if (!hasFocus){
                getPresenter().onFocusLost(numpadType);
            }
        };
    }

    private TextWatcher getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType numpadType, TextInputLayout inputLayout){


        // One watcher type serves all four fields. Once a passcode field holds exactly 4
        // characters, the field type decides where focus goes. For example, typing 1234 into the
        // temporary passcode moves focus to the first new passcode, and filling the second new
        // passcode hides the keyboard. EMAIL has no case, and a length that jumps past 4 in one
        // paste moves nothing.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The old error is cleared before the presenter sees the text, so an error the
                // presenter sets during onTextChanged is not wiped.
                inputLayout.setError(null);
                getPresenter().onTextChanged(numpadType, editable.toString());
                if (editable.length() == 4) {
                    switch (numpadType){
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

    public static ResetPasscodeEmailFragment newInstance(String email){

        Bundle args = new Bundle();
        // Read back in onViewCreated under the same key.
        args.putString("email_key", email);

        ResetPasscodeEmailFragment fragment = new ResetPasscodeEmailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void showLoadingProgress(boolean show){
        // A submit click turns loading on; each outcome callback except the field error, and
        // onPause, turn it off.
        mSubmitButton.setButtonLoading(show);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_passcode_email;
    }

    @Override
    public void onPause() {
        // The presenter hears of the pause first. The loading state is cleared only while the
        // activity is still live.
        getPresenter().onViewPaused();

        if(getActivity() != null && !getActivity().isFinishing()){
            showLoadingProgress(false);
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to the helper first, then the permission state is read again. A refusal
        // leaves the email field without the account dropdown.
        PermissionsHelper.onRequestPermissionsResults(requestCode, permissions, grantResults);

        // Received permission result for accounts permission
        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(), android.Manifest.permission.GET_ACCOUNTS)) {
            // setup the email options gotten from the accounts permission
            mEditTextEmail.setupDropdownAccounts(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without the key, mEmail stays empty and the email field starts blank.
        if (getArguments().containsKey("email_key")){
           mEmail = getArguments().getString("email_key");
        }

        mEditTextEmail = (ViewStyleableClearableAutoCompleteTextView) view.findViewById(R.id.reset_password_email_et);
        mEditTextTempPasscode = (EditText) view.findViewById(R.id.reset_passcode_temp_et);
        mEditTextNewPasscodeOne = (EditText) view.findViewById(R.id.reset_passcode_new_1_et);
        mEditTextNewPasscodeTwo = (EditText) view.findViewById(R.id.reset_passcode_new_2_et);
        mSubmitButton = view.findViewById(R.id.request_new_passcode_btn_email);

        mEmailInputLayout = view.findViewById(R.id.reset_password_email_inputlayout);
        mTempPasscodeInputLayout = view.findViewById(R.id.reset_password_temp_passcode_inputlayout);
        mNewPasscode1InputLayout = view.findViewById(R.id.reset_password_new_passcode_one_inputlayout);
        mNewPasscode2InputLayout = view.findViewById(R.id.reset_password_new_passcode_two_inputlayout);

        // Each field gets its own listener bound to its type, so the presenter can name a field by
        // type alone, as showFieldError does.
        mEditTextEmail.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.EMAIL));
        mEditTextTempPasscode.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.TEMP_PASSCODE));
        mEditTextNewPasscodeOne.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_1));
        mEditTextNewPasscodeTwo.setOnFocusChangeListener(getOnFocusChangeListener(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_2));

        mSubmitButton.setOnClick((View v) -> {
            showLoadingProgress(true);
            // No values are passed here. The presenter works from the text the watchers sent it.
            getPresenter().onSubmitClicked();
        });

        // The watchers are attached before the email is prefilled below, so that prefill runs
        // through the EMAIL watcher and reaches the presenter like a typed email.
        mEditTextEmail.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.EMAIL, mEmailInputLayout));
        mEditTextTempPasscode.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.TEMP_PASSCODE, mTempPasscodeInputLayout));
        mEditTextNewPasscodeOne.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_1, mNewPasscode1InputLayout));
        mEditTextNewPasscodeTwo.addTextChangedListener(getTextWatcher(ResetPasscodeField.ResetPasscodeFieldType.NEW_PASSCODE_2, mNewPasscode2InputLayout));


        // If access is not yet granted, the dropdown is built only later in
        // onRequestPermissionsResult, after the user grants it.
        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(), android.Manifest.permission.GET_ACCOUNTS)) {
            // setup the email options from the accounts permission
            mEditTextEmail.setupDropdownAccounts(getActivity());
        } else {
            // permission is not there
            PermissionsHelper.requestPermissionsFromFragment(this, new String[]{android.Manifest.permission.GET_ACCOUNTS});
        }

        mEditTextEmail.setText(mEmail);

        // Called last, once every field, listener and the prefilled email are in place.
        onViewReady();
    }

    @Override
    public void launchCountryCodesScreen() {
        //do nothing - not needed for email
    }

    @Override
    public void resetPasscodeFailed(String title, String message) {
        // Like the other presenter callbacks here, it does nothing while the activity is gone or
        // finishing, so no dialog is shown on a closing screen.
        if(getActivity() != null && !getActivity().isFinishing()){
            showLoadingProgress(false);
            UtilDialogs.showMessage(getActivity(), title, message);
        }
    }

    @Override
    public void resetPasscodeSucceeded() {
        if(getActivity() != null && !getActivity().isFinishing()){
            showLoadingProgress(false);
            goToSignInAsSuccess();
        }
    }

    private void goToSignInAsSuccess(){

        // Signs in automatically with the email in the email field and the first new passcode
        // typed.
        Intent intent = SignInActivity.getAutoLoginWithEmailIntent(mEditTextEmail.getText().toString(), mEditTextNewPasscodeOne.getText().toString());

        RouteControllerManager.getRouteControllerInstance().moveToPage("SIGN_IN", getActivity(), 0,
                RouteController.FUI_ROUTE_TRANSITION_TYPE.FUIRouteTransitionTypeClearTop,
                intent);
    }

    @Override
    public void showFieldError(final ResetPasscodeField.ResetPasscodeFieldType fieldType) {
       if(getActivity() != null && !getActivity().isFinishing()){
           // Each field type shows its error on its own input layout, and both new passcode fields
           // use the same message. The error stays until the next edit of that field clears it.
           switch (fieldType){
               case EMAIL:
                   mEmailInputLayout.setError("Email invalid");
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

    @Override
    public void showNewPasscodeMismatch(String title, String message){
        if(getActivity() != null && !getActivity().isFinishing()){
            // Clearing both new passcode fields also sends an empty string for each to the
            // presenter through their watchers. Focus then returns to the first field so the user
            // types both again.
            UtilDialogs.showMessage(getActivity(), title, message);
            mEditTextNewPasscodeOne.setText("");
            mEditTextNewPasscodeTwo.setText("");
            mEditTextNewPasscodeOne.requestFocus();
            showLoadingProgress(false);
        }
    }

    @Override
    public void showUserSuspended() {
        if(getActivity() != null && !getActivity().isFinishing()){
            showLoadingProgress(false);
            UtilDialogs.showAccountSuspendedDialog(getActivity());
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission){return false;}

    @Override
    public ResetPasscodePresenter createPresenter() {
        return mResetPasscodePresenter;
    }

    @Override
    public ResetPasscodeView getMvpView() {
        return this;
    }

    @Override
    public void updateCountryCode(CountryCode countryCode){}
}
