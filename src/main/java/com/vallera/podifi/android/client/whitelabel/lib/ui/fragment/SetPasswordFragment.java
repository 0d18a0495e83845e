/*
 * Completes a password reset with the token passed in the arguments, then logs in with the new
 * password. Pressing done sends the reset. On success, doLogin builds a Consumer from the stored
 * email and the same field text, and the login reply is mapped to a navigator call or a toast. On
 * failure, the field is re-enabled for another try. While the fragment is resumed the window is
 * full-screen, and the action bar's up arrow is hidden from onViewCreated until onPause.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewEnablingTextWatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;

import timber.log.Timber;

public class SetPasswordFragment extends BaseFragment {

    /**
     * Argument key for the reset token, which is read in onCreateView.
     */
    public static final String TOKEN = "token";
    private CustomPasswordEditor mPasswordField;
    private String mToken;
    /**
     * Handles the reset reply. Success moves straight on to login; any other type re-enables the
     * field and shows the server's message, or a generic one if there is none.
     */
    private final FragmentMessageListener<PasswordChangeMessage> mPasswordChangeListener = new FragmentMessageListener<PasswordChangeMessage>(this) {
        @Override
        public void handleOnMessage(PasswordChangeMessage message) {
            hideProgress();
            if (message.getType() == PasswordChangeMessage.Type.SUCCESS) {
                ViewUtils.shortToast(R.string.EE_FORGOTTEN_PASSWORD_UPDATED_SUCCESS_MESSAGE, getContext());
                // Logs in with the password that was just set, which is still in the field.
                doLogin();

            } else {
                mPasswordField.setEnabled(true);
                if (message.errorMessage != null) {
                    ViewUtils.shortToast(message.errorMessage, getContext());
                } else {
                    ViewUtils.shortToast(R.string.EE_FORGOTTEN_PASSWORD_UPDATE_FAILED, getContext());
                }
            }
        }
    };
    /**
     * Maps each login result type to a navigator call or a toast. Types not listed are ignored
     * without feedback.
     */
    private final FragmentMessageListener<LoginConsumerMessage> mLoginListener = new FragmentMessageListener<LoginConsumerMessage>(this) {
        @Override
        public void handleOnMessage(LoginConsumerMessage loginMessage) {
            Timber.d("Got login callback message type:%s", loginMessage.getType());

            hideProgress();

            switch (loginMessage.getType()) {
                case SUCCESS:
                    getApp().onApplicationForeground();
                    // The app's foreground handling runs before the navigator leaves the login
                    // flow.
                    getNavigator(LoginFragment.LoginFragmentNavigator.class).onLoginComplete();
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
                    LoginFragment.LoginFragmentNavigator navigator = getNavigator(LoginFragment.LoginFragmentNavigator.class);
                    navigator.onLoginConfirmConsumerDeviceNotAllowed();
                    break;
                case FAILED:
                    ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED, getContext());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The stored email is always used as the user name. It is also set as the email when the
     * configuration has no username registration field. Example: with fields "email,password",
     * both user name and email carry the stored email.
     */
    private void doLogin() {
        showProgress();

        Consumer.Builder builder = new Consumer.Builder();
        builder.setUserName(getApp().getPreferences().getEmail());
        if (!hasUsername()) {
            builder.setEmail(getApp().getPreferences().getEmail());
        }
        builder.setPassword(mPasswordField.getText());

        getSdk().loginConsumer(mLoginListener, builder.build());
    }

    /**
     * Sends a completed reset with the stored email, the field text and the token from the
     * arguments. The reply goes to mPasswordChangeListener.
     */
    private void done() {
        // The field is disabled before the request, and it is enabled again if the reset fails.
        mPasswordField.setEnabled(false);
        getApp().getSdk().resetConsumerPassword(mPasswordChangeListener,
                                                ConsumerPasswordReset.complete(getApp().getPreferences().getEmail(),
                                                                               mPasswordField.getText(),
                                                                               mToken));
    }

    /**
     * A substring check on the configured registration fields. A null configuration value counts
     * as no username field.
     */
    private boolean hasUsername() {
        String registrationFields = getApp().getDisplayableCache().getConfiguration().getRegistrationFields();

        return registrationFields != null && registrationFields.contains("username");
    }

    /**
     * Leaves closing to the host through SetPasswordFragmentNavigator.
     */
    private void onCloseButtonPressed(View view) {
        SetPasswordFragmentNavigator mSetPasswordFragmentNavigator = getNavigator(SetPasswordFragmentNavigator.class);
        mSetPasswordFragmentNavigator.onSetPasswordCloseButtonPressed();
    }

    @Override
    public String getActionBarTitle() {
        return getThemeString(R.string.EE_SET_PASSWORD_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null when there are no arguments or the key is absent. The value is passed unchanged to
        // the reset request.
        mToken = getArguments() != null ? getArguments().getString(TOKEN) : null;
        return inflater.inflate(R.layout.fragment_set_password, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the up arrow hidden in onViewCreated and leaves the full-window mode entered in
        // onResume.
        AppCompatActivity encompassingActivity = ((AppCompatActivity) getActivity());
        if (encompassingActivity != null && encompassingActivity.getSupportActionBar() != null) {
            encompassingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewUtils.disableFullWindow(getAct());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with disableFullWindow in onPause, so full-window mode lasts only while this
        // fragment is resumed.
        ViewUtils.enableFullWindow(getAct());

        // Open keyboard only if below android version 6 as automatic keyboard appears on Android 6
        if (!AppUtils.hasAndroid6()) {
            mPasswordField.requestFocus();
            showKeyboard();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView blurredImage = view.findViewById(R.id.fragment_reset_password_blurred_image_backdrop);
        ImageUtils.initBlurredImageBackdrop(getApp(), blurredImage);
        mPasswordField = view.findViewById(R.id.password);
        // Colours the hint with the theme's primary colour.
        mPasswordField.setHintTextColour(ThemeHolder.Companion.get(view.getContext()).color(ThemeHolder.ThemeColor.primary));
        mPasswordField.showStrengthMeter();
        mPasswordField.showStrengthLabel();
        final Button done = view.findViewById(R.id.done);
        done.setOnClickListener(v -> done());
        AppCompatActivity encompassingActivity = ((AppCompatActivity) getActivity());
        if (encompassingActivity != null && encompassingActivity.getSupportActionBar() != null) {
            encompassingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Done stays disabled until the text is non-empty and its strength score reaches the
        // configured minimum. Example: with a minimum of 3, a password scored 2 keeps done
        // disabled.
        mPasswordField.addTextChangedListener(new ViewEnablingTextWatcher(done) {
            @Override
            public boolean shouldEnable(@Nullable CharSequence s) {
                return s != null && s.length() > 0 && mPasswordField.getPasswordScore() >= getApp().getAppConfig().getMinimumPasswordStrength();
            }
        });

        ThemedCloseImageButton closeImageButton = view.findViewById(R.id.close_btn);
        closeImageButton.setOnClickListener(this::onCloseButtonPressed);
    }

    /**
     * Implemented by the host to handle the close button.
     */
    public interface SetPasswordFragmentNavigator {
        void onSetPasswordCloseButtonPressed();
    }
}
