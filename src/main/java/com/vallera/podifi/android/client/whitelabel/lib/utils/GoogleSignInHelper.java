/*
 * Runs a Google login in two stages. The sign-in task yields an account: its email is stored, and
 * its id token is sent to the SDK under the google provider. The SDK's reply arrives on the UI
 * thread through UiMessageListener and leads to one of the navigator's two callbacks or to a
 * toast. Failures in either stage never reach the navigator; the user sees a toast instead.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.model.AccessToken;

import timber.log.Timber;

/**
 * Logs in with a Google account: Google Sign-In gives the account's id token, which the SDK
 * exchanges for a consumer login. The navigator is told the outcome.
 */
public class GoogleSignInHelper {

    /**
     * The provider name paired with the account's id token in the AccessToken passed to
     * loginConsumer.
     */
    public static final String PROVIDER = "google";

    /**
     * What the navigator does after a Google login.
     */
    public interface Navigator {
        void onGoogleSignInComplete(com.vallera.podifi.android.sdk.model.Consumer consumer);

        /**
         * Called for the FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED outcome, in place of a toast.
         */
        void onGoogleSignInConfirmConsumerDeviceNotAllowed();
    }

    private final WhiteLabelApplication app;
    private final Navigator navigator;

    /**
     * Both references are kept for the helper's lifetime, and the navigator is only called from
     * handleOnMessage, which runs on the UI thread.
     */
    public GoogleSignInHelper(WhiteLabelApplication app, Navigator navigator) {
        this.app = app;
        this.navigator = navigator;
    }

    public void signIn(Context context) {
        GoogleSignIn.signIn(context).addOnCompleteListener(task -> {
            // A failed task and a successful one with no account are treated alike. Both are
            // logged with the task's exception, which may be null, and shown as the generic login
            // failure.
            if (!task.isSuccessful() || task.getResult() == null) {
                Timber.w(task.getException(), "Google sign-in failed");
                ViewUtils.shortToast(R.string.EE_LOGIN_REGISTER_FAILED, context);
                return;
            }
            GoogleSignInAccount account = task.getResult();
            // The email is saved before the SDK login runs, so it stays stored even when that
            // login later fails.
            app.getPreferences().setEmail(account.getEmail());
            app.getSdk().loginConsumer(new UiMessageListener<LoginConsumerMessage>() {
                @Override
                public void handleOnMessage(LoginConsumerMessage message) {
                    switch (message.getType()) {
                        case SUCCESS:
                            // The login type is recorded only on success and before the navigator
                            // is called, so code reached from onGoogleSignInComplete already sees
                            // GoogleLogin.
                            app.getPreferences().setExternalLoginType(Preferences.ExternalLoginType.GoogleLogin);
                            navigator.onGoogleSignInComplete(message.getConsumer());
                            break;
                        case FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED:
                            navigator.onGoogleSignInConfirmConsumerDeviceNotAllowed();
                            break;
                        default:
                            // Any other outcome shows the SDK's error text when the message has
                            // one, and otherwise the theme's generic failure string.
                            ViewUtils.shortToast(message.errorMessage != null ? message.errorMessage
                                    : TextUtils.getThemeString(context, R.string.EE_LOGIN_REGISTER_FAILED), context);
                            break;
                    }
                }
            }, new AccessToken(PROVIDER, account.getIdToken()));
        });
    }
}
