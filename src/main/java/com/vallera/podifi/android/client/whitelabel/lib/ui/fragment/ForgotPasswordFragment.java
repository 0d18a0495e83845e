/*
 * Shows a bottom sheet where the user types an email and asks the SDK for a password reset.
 * setUpView must run first with the root view and application: it stores the application, sizes
 * and hides the sheet, and routes both the submit button and the keyboard Go action to
 * processPwReset. processPwReset sends the typed email to the SDK and saves it in preferences. The
 * SDK later answers through the listener, which hides the sheet on success or clears the saved
 * email and shows an error toast otherwise.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewEnablingTextWatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.model.ConsumerPasswordReset;

import timber.log.Timber;

public class ForgotPasswordFragment extends BaseFragment {

    private BottomSheetBehavior<View> bottomSheetBehavior;

    private EditText mEmailTextView;

    private WhiteLabelApplication application;

    //region Password reset callbacks
    private final MessageListener<PasswordChangeMessage> mPasswordChangeListener = message -> {
        // Any type other than SUCCESS is handled as a failure.
        if (message.getType() == PasswordChangeMessage.Type.SUCCESS) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            ViewUtils.shortToast(
                R.string.EE_FORGOTTEN_PASSWORD_SUCCESS_MESSAGE,
                application.getApplicationContext()
            );
        } else {
            // Clears the email that processPwReset saved, so a failed reset does not leave it
            // stored.
            application.getPreferences().setEmail("");
            // A server-supplied error text is shown if present; otherwise the generic failure
            // string is used.
            if (message.errorMessage != null) {
                ViewUtils.shortToast(message.errorMessage, application.getApplicationContext());
            } else {
                ViewUtils.shortToast(
                    R.string.EE_FORGOTTEN_PASSWORD_UPDATE_FAILED,
                    application.getApplicationContext());
            }
        }
    };
    //endregion

    private void processPwReset() {
        // Both this field and application are assigned only in setUpView, so this check skips the
        // request if setUpView has not run yet.
        if (mEmailTextView != null) {
            String email = mEmailTextView.getText().toString();
            Timber.d("Attempted to reset pw with email: %s", email);
            application.getSdk().resetConsumerPassword(mPasswordChangeListener, ConsumerPasswordReset.reset(email));
            application.getPreferences().setEmail(email);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        return layoutInflater.inflate(R.layout.fragment_forgot_password, viewGroup, /* attachToRoot= */false);
    }

    public void setUpView(View rootView, @NonNull WhiteLabelApplication application) {
        this.application = application;

        View bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        // The layout params are changed in place before layout, so the sheet takes this height
        // when first measured; the cast drops any fractional pixels.
        params.height = (int) ViewUtils.getSheetHeight(rootView.getContext());
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // With hiding allowed and the collapsed state skipped, the sheet moves only between
        // expanded and hidden, starting hidden.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        ImageView blurredImageBackdrop = rootView.findViewById(R.id.fragment_forgot_password_blurred_image_backdrop);
        ImageUtils.initBlurredImageBackdrop(application, blurredImageBackdrop);

        mEmailTextView = rootView.findViewById(R.id.fragment_forgot_password_email);
        mEmailTextView.setHintTextColor(ThemeHolder.Companion.get(rootView.getContext()).color(ThemeHolder.ThemeColor.primary));
        Button submitButton = rootView.findViewById(R.id.fragment_forgot_password_submit_button);

        submitButton.setOnClickListener(v -> processPwReset());
        // The submit button is enabled only while the email field has text.
        mEmailTextView.addTextChangedListener(new ViewEnablingTextWatcher(submitButton) {
            @Override
            public boolean shouldEnable(@Nullable CharSequence s) {
                // Reads the field directly rather than the passed text.
                return !TextUtils.isEmptyOrNull(mEmailTextView);
            }
        });
        // The keyboard Go action submits like the button and returns true to consume the event;
        // other actions return false for default handling.
        mEmailTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                processPwReset();
                return true;
            }
            return false;
        });
    }

}
