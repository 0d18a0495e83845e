/*
 * Runs an email-and-passcode sign-in screen as the view half of a presenter pair. Field edits,
 * button taps and keyboard actions go to the injected presenter, and the presenter calls back into
 * the view methods here to show field errors, switch the button spinner, open dialogs or navigate.
 * Arguments from newInstance can prefill the email and, when a passcode is also present, start
 * sign-in at once. A result from the passcode reset screen can likewise refill both fields and
 * retry sign-in.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.core.AccountUiNavigator;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseFragment;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.AccountProvider;
import uk.co.galvibex.core.utils.PermissionsHelper;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.R;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.RequestPasscodeEmailActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.presenters.SignInPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInView;

public class SignInEmailFragment extends MvpBaseFragment<SignInView, SignInPresenter> implements SignInView {
    /**
     * Autocomplete threshold: account suggestions drop down once one character has been typed.
     */
    private static final int MIN_CHARACTERS_BEFORE_DISPLAYING_LIST = 1;

    /**
     * Injected under a name qualifier and handed back unchanged by createPresenter, so it must be
     * set before the base class asks for a presenter.
     */
    @Inject
    @Named("EmailSignInPresenter")
    public SignInPresenter mSignInPresenter;

    private AutoCompleteTextView mEmail;
    private TextInputLayout mEmailContainer;
    private TextInputLayout mPinCodeContainer;
    private EditText mPinCode;
    private TextView mForgottenPinTv;
    private ProgressButtonView mSignInBtn;
    private View mSignUpBtn;
    /**
     * Kept in a field so resetPinCode can detach and reattach this exact watcher instance.
     */
    private TextWatcher mPinCodeTextWatcher;

    @Inject
    public AccountUiNavigator mUiNavigator;

    public SignInEmailFragment() {
        // Injection runs in the constructor, so both injected fields are set before any lifecycle
        // callback or createPresenter.
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
    }

    /**
     * The "email_key" argument is read back in onViewCreated to prefill the email field.
     */
    public static SignInEmailFragment newInstance(final String email) {
        final Bundle argument = new Bundle();
        argument.putString("email_key", email);

        final SignInEmailFragment fragment = new SignInEmailFragment();
        fragment.setArguments(argument);

        return fragment;
    }

    /**
     * With both keys set, onViewCreated fills both fields and calls sign-in once. The passcode key
     * is then removed so a recreated view does not submit again.
     */
    public static SignInEmailFragment newInstance(final String email, final String password) {
        final Bundle argument = new Bundle();
        argument.putString("email_key", email);
        argument.putString("passcode_key", password);

        final SignInEmailFragment fragment = new SignInEmailFragment();
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSignInBtn = (ProgressButtonView) view.findViewById(R.id.login_email_progress_button);
        mSignUpBtn = view.findViewById(R.id.login_email_sign_up);
        mEmailContainer = (TextInputLayout) view.findViewById(R.id.fragment_sign_in_email_container);
        mEmail = (AutoCompleteTextView) view.findViewById(R.id.fragment_sign_in_email_edit_text);
        mPinCodeContainer = (TextInputLayout) view.findViewById(R.id.fragment_sign_in_pin_code_container_email);
        mPinCode = (EditText) view.findViewById(R.id.fragment_login_passcode_edittext);
        mForgottenPinTv = (TextView) view.findViewById(R.id.login_email_forgotten_tv);

        // The email watcher is anonymous, but the pin watcher is stored for resetPinCode.
        mPinCodeTextWatcher = getTextWatcher(AccountField.AccountFieldType.PIN_CODE, mPinCodeContainer);

        mEmail.addTextChangedListener(getTextWatcher(AccountField.AccountFieldType.EMAIL, mEmailContainer));
        mPinCode.addTextChangedListener(mPinCodeTextWatcher);

        mForgottenPinTv.setOnClickListener(v -> getPresenter().onRequestNewPin());

        mSignInBtn.setOnClickListener(v -> getPresenter().onSignInClicked());

        // With GET_ACCOUNTS already granted, suggestions load now. Otherwise a request is made and
        // onRequestPermissionsResult loads them if access is granted.
        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(), Manifest.permission.GET_ACCOUNTS)) {
            displayAvailableAccounts();
        } else {
            PermissionsHelper.requestPermissionsFromFragment(this, new String[]{Manifest.permission.GET_ACCOUNTS});
        }

        // Either a hardware Enter key event or the IME Done action starts sign-in. Returning false
        // leaves the editor's default handling of the action in place.
        mPinCode.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                getPresenter().onSignInClicked();
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                getPresenter().onSignInClicked();
            }

            return false;
        });
        // The sign-up view may be absent from the layout, so its click listener is attached only
        // when it was found.
        if (mSignUpBtn != null) {
            mSignUpBtn.setOnClickListener(v -> getPresenter().onSignUpClicked());
        }

        // Arguments are read without a null check, so the fragment is expected to be created
        // through one of the newInstance methods.
        if (getArguments().containsKey("email_key")) {
            // setText fires the email watcher, so the presenter already holds the email before any
            // automatic sign-in below.
            mEmail.setText(getArguments().getString("email_key"));

            if (getArguments().containsKey("passcode_key")) {
                mPinCode.setText(getArguments().getString("passcode_key"));
                // Removed before sign-in so the auto-submit happens once per stored passcode, even
                // if the view is rebuilt later.
                getArguments().remove("passcode_key");
                getPresenter().onSignInClicked();
            }
        }
        onViewReady();
    }

    private void displayAvailableAccounts() {
        // The suggestion list is whatever strings AccountProvider returns for this activity.
        final ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                AccountProvider.getAccountsToStringList(getActivity()));

        mEmail.setAdapter(autoCompleteAdapter);
        mEmail.setThreshold(MIN_CHARACTERS_BEFORE_DISPLAYING_LIST);
    }

    private TextWatcher getTextWatcher(final AccountField.AccountFieldType type, final TextInputLayout container) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                // do nothing
            }

            // Any edit clears the field's error text, then passes the whole new text to the
            // presenter, tagged with the field type.
            @Override
            public void afterTextChanged(final Editable s) {
                container.setError(null);
                getPresenter().onTextChanged(type, s.toString());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus returns to the email field every time the fragment starts.
        mEmail.requestFocus();
    }

    @Override
    public void displayInvalidEmail() {
        // A bad email also empties the pin, so the user re-enters both.
        resetPinCode();

        mEmailContainer.setErrorEnabled(true);
        mEmailContainer.setError(getString(R.string.fp_accountui_login_invalid_email_message));
    }

    @Override
    public void showRequestNewPinEmail() {
        // The reset screen is seeded with the current email text. The request code passed here is
        // the one onActivityResult checks.
        final Intent requestNewPinIntent = RequestPasscodeEmailActivity.getStartIntent(mEmailContainer.getEditText().getText().toString());
        RouteControllerManager.getRouteControllerInstance().moveToPage(
                "REQUEST_NEW_PASSCODE_EMAIL",
                getActivity(),
                SignInActivity.RESET_PASSCODE_WITH_EMAIL_REQUEST_CODE,
                null,
                requestNewPinIntent);
    }

    @Override
    public void showTermsAndConditions(final int resultCode) {
        // The caller's extras, if any, are copied into a fresh intent so the terms screen receives
        // them.
        final Intent intent = getActivity().getIntent();
        final Intent data = new Intent();
        if (intent != null && intent.getExtras() != null) {
            data.putExtras(intent.getExtras());
        }
        mUiNavigator.openTermsAndCons(getActivity(), resultCode, data);
    }

    @Override
    public void showSaveButtonLoading(final boolean on) {
        // true maps to PROGRESS (spinner), false to REST.
        final ProgressButtonView.BTN_MODE buttonMode = on ? ProgressButtonView.BTN_MODE.PROGRESS : ProgressButtonView.BTN_MODE.REST;
        mSignInBtn.setBtnMode(buttonMode);
    }

    @Override
    public void displayInvalidUKPhone() {

    }

    @Override
    public void displayInvalidPhone() {

    }

    @Override
    public void requestNewPinPhone(final int resultCode) {

    }

    @Override
    public void displayInvalidPinCode() {
        resetPinCode();

        mPinCodeContainer.setErrorEnabled(true);
        mPinCodeContainer.setError(getString(R.string.fp_accountui_login_pin_4_digits));
    }

    @Override
    public void showAccountSuspended() {
        UtilDialogs.showAccountSuspendedDialog(getActivity());
        // Unlike resetPinCode, the watcher stays attached here, so clearing the text also clears
        // the pin error and reports "" to the presenter.
        mPinCode.setText("");
    }

    @Override
    public void showSignInError(final String title, final String errorMessage) {
        UtilDialogs.showMessage(getActivity(), title, errorMessage);
        resetPinCode();
    }

    private void resetPinCode() {
        // Detaching the watcher keeps the clear from running setError(null) on the pin container.
        // The explicit call below still tells the presenter the pin is now empty.
        mPinCode.removeTextChangedListener(mPinCodeTextWatcher);
        mPinCode.setText("");
        getPresenter().onTextChanged(AccountField.AccountFieldType.PIN_CODE, "");
        mPinCode.addTextChangedListener(mPinCodeTextWatcher);
    }

    @Override
    public void formatPhoneNumber(final String phoneNumber, final CountryCode code) {
        // do nothing
    }

    @Override
    public void showSelectAreaCodeScreen() {
        // do nothing
    }

    @Override
    public void showFinishSignIn() {
        Intent intent = getActivity().getIntent();
        // A caller that set "authorisation needed_to_page" is returned to NO_USER_DIALOG with its
        // own intent. Otherwise the back stack is cleared and HOME starts.
        if (intent != null && intent.hasExtra("authorisation needed_to_page")) {
            RouteControllerManager.getRouteControllerInstance().popToPage(getActivity(),
                    "NO_USER_DIALOG", intent);
            return;
        }
        RouteControllerManager.getRouteControllerInstance().popAllAndStartPage("HOME", getActivity());
    }

    @Override
    public SignInView getMvpView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_in_email;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // After the helper processes the result, the permission is checked again rather than by
        // reading grantResults directly.
        PermissionsHelper.onRequestPermissionsResults(requestCode, permissions, grantResults);
        if (PermissionsHelper.getIfSinglePermissionGranted(getActivity(), Manifest.permission
                .GET_ACCOUNTS)) {
            displayAvailableAccounts();
        }
    }

    @Override
    public SignInPresenter createPresenter() {
        return mSignInPresenter;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Always false, so this fragment reports that no permission rationale is needed.
        return false;
    }

    @Override
    public void onPause() {
        // The presenter is told first. The spinner is reset only when the activity is not
        // finishing.
        getPresenter().onViewPaused();
        if (getActivity() != null && !getActivity().isFinishing()) {
            showSaveButtonLoading(false);
        }
        super.onPause();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code matches the one passed to moveToPage in showRequestNewPinEmail. Sign-in
        // is retried automatically only when the returned data carries both the email and the
        // passcode. Otherwise nothing changes.
        if (requestCode == SignInActivity.RESET_PASSCODE_WITH_EMAIL_REQUEST_CODE) {
            if (data != null && data.hasExtra("email_key") && data.hasExtra("passcode_key")) {
                // Both setText calls fire the watchers, so the presenter has the returned email
                // and passcode before onSignInClicked runs.
                mEmail.setText(data.getStringExtra("email_key"));
                mPinCode.setText(data.getStringExtra("passcode_key"));

                getPresenter().onSignInClicked();
            }
        }
    }

    @Override
    public void setPasscode(final String passcode) {
        // The pin watcher is attached, so this also clears the pin error and forwards the passcode
        // to the presenter.
        mPinCode.setText(passcode);
    }

    @Override
    public void showSignUpScreen() {
        mUiNavigator.openSignUpScreen(getActivity());
    }

    @Override
    public void displayCountryCode(final String countryCode) {
        // do nothing
    }

    @Override
    public void requestFocusOnPinCode() {
        // do nothing
    }

    /**
     * Editor action entry used by {@link SignInEmailFragmentEditorActionListener}: Enter or the IME Done action signs in.
     */
    public void handleEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // This is the same condition as the inline listener in onViewCreated, combined into one
        // test, and it returns nothing.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            getPresenter().onSignInClicked();
        }
    }
}
