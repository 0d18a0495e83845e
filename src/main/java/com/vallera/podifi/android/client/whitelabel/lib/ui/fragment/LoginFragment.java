/*
 * Runs the login screen. The e-mail and password fields lead to login() and a Facebook access
 * token leads to loginWithFacebook(); both send one SDK login request whose result goes to a
 * single shared listener. That listener brings the sign-in buttons back, records in preferences
 * which kind of login succeeded, and either calls the navigator or shows a toast. The
 * facebookToken field is the state the two paths share: it tells the listener which kind of login
 * finished, and it is cleared after every result. Google sign-in is passed to GoogleSignInHelper,
 * and the forgot-password sheet is a child fragment that is set up when it is first opened.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.WhiteLabelFragmentNavigator;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.GoogleSignInHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Preferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewEnablingTextWatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.Consumer;

import timber.log.Timber;

/**
 * Log in with e-mail (or user name) and password, or with Facebook or Google when the configuration
 * allows them. "Forgot password" opens the reset sheet. While a login is running the sign-in
 * buttons are hidden; the navigator shows them again when progress ends.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Provider name sent to the SDK with the Facebook access token in loginWithFacebook.
     */
    public static final String FACEBOOK_PROVIDER = "facebook";

    /**
     * What the navigator does after a login.
     */
    public interface LoginFragmentNavigator {
        void onLoginComplete();

        /**
         * Called when the SDK reports FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED. That result
         * shows no toast, so this call is the only reaction to it.
         */
        void onLoginConfirmConsumerDeviceNotAllowed();

        /**
         * Receives the logged-in consumer and the Facebook token after both the login type and the
         * token have been saved to preferences.
         */
        void onLoginFacebookLoginSuccess(Consumer consumer, String authToken);

        void onFacebookLoginConfirmed();

        void onGoogleLoginConfirmed();
    }

    private EditText emailField;
    private EditText passwordField;
    private View signinButtons;
    /**
     * Replaced with a new child on every onViewCreated. Its view exists only after that child
     * transaction has run, which is why showForgotPassword checks for null.
     */
    private ForgotPasswordFragment forgotPasswordFragment;
    /**
     * Reset together with each new child fragment, so the new sheet's view is set up again the
     * first time it is opened.
     */
    private boolean forgotPasswordSetUp;
    private CallbackManager facebookCallbackManager;
    /**
     * Non-null only from loginWithFacebook until the next login result arrives; while it is set, a
     * SUCCESS is handled as a Facebook login.
     */
    private String facebookToken;

    /**
     * Shared by both login paths. Progress is hidden and the buttons are restored before the
     * switch, so the screen is usable again after any outcome, failures included.
     */
    private final FragmentMessageListener<LoginConsumerMessage> loginListener = new FragmentMessageListener<LoginConsumerMessage>(this) {
        @Override
        public void handleOnMessage(LoginConsumerMessage message) {
            Timber.d("Login result: %s", message.getType());
            hideProgress();
            showSigninButtons();
            LoginFragmentNavigator navigator = getNavigator(LoginFragmentNavigator.class);
            switch (message.getType()) {
                case SUCCESS:
                    // A Facebook success saves the login type and the token before the navigator
                    // is called, so both are already stored when the navigator acts. A password
                    // success resets the external login type to None.
                    if (facebookToken != null) {
                        getApp().getPreferences().setExternalLoginType(Preferences.ExternalLoginType.FacebookLogin);
                        getApp().getPreferences().setFacebookToken(facebookToken);
                        navigator.onLoginFacebookLoginSuccess(message.getConsumer(), facebookToken);
                    } else {
                        getApp().getPreferences().setExternalLoginType(Preferences.ExternalLoginType.None);
                        navigator.onLoginComplete();
                    }
                    break;
                case FAILED_INVALID_CREDENTIALS:
                    ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED_INVALID_CREDENTIALS, getContext());
                    break;
                case FAILED_NO_CONNECTION:
                    ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED_NO_CONNECTION, getContext());
                    break;
                case FAILED_INVALID_ACCESS_TOKEN:
                    ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED_INVALID_ACCESS_TOKEN, getContext());
                    break;
                case FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED:
                    navigator.onLoginConfirmConsumerDeviceNotAllowed();
                    break;
                // Any other failure type shows the server's error message when there is one, and
                // otherwise the generic failure text.
                default:
                    ViewUtils.shortToast(message.errorMessage != null ? message.errorMessage
                            : getThemeString(R.string.EE_LOGIN_REGISTER_FAILED), getContext());
                    break;
            }
            // Cleared after every result, successful or not, so a later password login is never
            // taken for a Facebook one.
            facebookToken = null;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailField = view.findViewById(R.id.fragment_login_email);
        passwordField = view.findViewById(R.id.fragment_login_password);
        signinButtons = view.findViewById(R.id.fragment_login_signin_buttons);
        Button loginButton = view.findViewById(R.id.fragment_login_button);
        TextView forgotPassword = view.findViewById(R.id.fragment_login_forgot_password);
        View back = view.findViewById(R.id.fragment_login_back);

        // Prefills the last user name that login() saved. A null or empty value leaves the field
        // as the layout made it.
        String email = getApp().getPreferences().getEmail();
        if (!TextUtils.isEmptyOrNull(email)) {
            emailField.setText(email);
        }
        // The button starts disabled. The watcher enables it only while both fields have text; for
        // example, an e-mail with an empty password keeps it off.
        loginButton.setEnabled(false);
        ViewEnablingTextWatcher watcher = new ViewEnablingTextWatcher(loginButton) {
            @Override
            public boolean shouldEnable(CharSequence text) {
                return !TextUtils.isEmptyOrNull(emailField) && !TextUtils.isEmptyOrNull(passwordField);
            }
        };
        emailField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        // The keyboard's Go key logs in only when the button is enabled, so it cannot get round
        // the empty-field rule. Returning false leaves every other editor action to the system.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO && loginButton.isEnabled()) {
                login();
                return true;
            }
            return false;
        });
        loginButton.setOnClickListener(v -> login());
        // The back view is optional in the layout, so it is wired only when present.
        if (back != null) {
            back.setOnClickListener(new LoginFragmentBackClickListener(this));
        }

        forgotPasswordFragment = new ForgotPasswordFragment();
        forgotPasswordSetUp = false;
        // Puts a fresh reset sheet into the container each time the view is created. Its view is
        // built asynchronously after commit, and until then showForgotPassword does nothing.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_login_forgot_password_container, forgotPasswordFragment)
                .commit();
        forgotPassword.setOnClickListener(v -> showForgotPassword());

        setUpExternalLogins(view);
    }

    private void setUpExternalLogins(View view) {
        ViewGroup facebookContainer = view.findViewById(R.id.fragment_login_facebook_container);
        View googleButton = view.findViewById(R.id.fragment_login_google_button);
        // The Facebook button is created in code and added only when the configuration enables
        // Facebook login; otherwise the whole container is hidden.
        if (getApp().getAppConfig().isFacebookLoginEnabled()) {
            // The Facebook SDK starts from its manifest provider; where that has not run, it starts here.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApp());
            }
            // Kept in a field so that onActivityResult can forward the Facebook login activity's
            // result to it; the registered callback is only reached through that forwarding.
            facebookCallbackManager = CallbackManager.Factory.create();
            LoginButton facebookButton = new LoginButton(view.getContext());
            facebookButton.setPermissions("email");
            // Binds the login flow to this fragment, so its activity result comes back to this
            // fragment's onActivityResult.
            facebookButton.setFragment(this);
            facebookButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // On success only the access token string is kept; it is exchanged for an SDK
                    // login in loginWithFacebook.
                    loginWithFacebook(result.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    Timber.d("Facebook login cancelled");
                }

                @Override
                public void onError(@NonNull FacebookException error) {
                    Timber.w(error, "Facebook login failed");
                    ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED, getContext());
                }
            });
            facebookContainer.addView(facebookButton);
            facebookContainer.setVisibility(View.VISIBLE);
        } else {
            facebookContainer.setVisibility(View.GONE);
        }
        if (getApp().getAppConfig().isGoogleLoginEnabled()) {
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(v -> {
                // Progress is shown here before the helper starts sign-in. The result is handled
                // by the helper and the navigator passed to it, not by loginListener.
                showProgress();
                new GoogleSignInHelper(getApp(), getNavigator(WhiteLabelFragmentNavigator.class)).signIn(requireContext());
            });
        } else {
            googleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when Facebook login is disabled, and then results are not forwarded.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void login() {
        hideKeyboard();
        // The trimmed user name is saved to preferences before the request is sent, so it is
        // prefilled next time even if this login fails.
        String userName = emailField.getText().toString().trim();
        getApp().getPreferences().setEmail(userName);
        Consumer.Builder builder = new Consumer.Builder();
        builder.setUserName(userName);
        // When the configured registration fields do not include username, the text is also sent
        // as the e-mail. For example, with "email,password" both the user name and the e-mail are
        // set to it; with "username,email" only the user name is set.
        if (!RegisterFragment.fields(getApp().getAppConfig().getRegistrationFields()).contains(RegisterFragment.FIELD_USERNAME)) {
            builder.setEmail(userName);
        }
        // The password is passed as typed, without trimming.
        builder.setPassword(passwordField.getText());
        // The buttons stay hidden and progress stays shown until loginListener gets the result.
        hideSigninButtons();
        showProgress();
        getSdk().loginConsumer(loginListener, builder.build());
    }

    private void loginWithFacebook(String token) {
        // Stored before the request is sent, so that when the listener runs it already knows this
        // is a Facebook login.
        facebookToken = token;
        hideSigninButtons();
        showProgress();
        getSdk().loginConsumer(loginListener, new AccessToken(FACEBOOK_PROVIDER, token));
    }

    /**
     * The reset sheet is set up on first use, once its view exists.
     */
    private void showForgotPassword() {
        View root = forgotPasswordFragment.getView();
        // Null before the child's view has been created or after it has been destroyed; a tap at
        // that point is ignored.
        if (root == null) {
            return;
        }
        if (!forgotPasswordSetUp) {
            forgotPasswordFragment.setUpView(root, getApp());
            forgotPasswordSetUp = true;
        }
        BottomSheetBehavior.from(root.findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void hideSigninButtons() {
        if (signinButtons != null) {
            signinButtons.setVisibility(View.INVISIBLE);
        }
    }

    public void showSigninButtons() {
        // Null-checked because the field is only assigned in onViewCreated.
        if (signinButtons != null) {
            signinButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The sheet is looked up only after it has been set up; a sheet that was never opened has
        // nothing to close.
        View sheet = forgotPasswordSetUp && forgotPasswordFragment.getView() != null
                ? forgotPasswordFragment.getView().findViewById(R.id.bottom_sheet) : null;
        // Back first closes an open reset sheet and consumes the press. Only when the sheet is
        // hidden or was never opened does the press go on to BaseFragment.
        if (sheet != null && BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_HIDDEN) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        hideKeyboard();
        return super.onBackPressed();
    }

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_LOGIN_TITLE);
    }
}
