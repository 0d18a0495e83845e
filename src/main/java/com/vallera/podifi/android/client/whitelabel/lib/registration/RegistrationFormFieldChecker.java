/*
 * Validates and inspects the fields of a registration or sign-in form, all passed in once at
 * construction. isFormEdited reports whether any field holds input, counting a date picker only
 * while it is visible. processFormDataValidation checks password strength, then email format in
 * login mode, then minimum age. It stops at the first failure, shows a short toast and returns
 * false. The minimum strength comes from the app config and the minimum age from the cached
 * configuration, both reached through the fragment's application.
 */
package com.vallera.podifi.android.client.whitelabel.lib.registration;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

/**
 * Only references to the views are kept; each check reads their current state when called, so
 * results reflect what is on screen at that moment.
 */
public class RegistrationFormFieldChecker {

    private final EditText mUsernameField;

    private final EditText mEmailField;

    private final CustomPasswordEditor mPasswordField;

    private final EditText mNameField;

    private final CustomDatePicker mDobField;

    private final CustomDatePicker mMobField;

    private final TextView mSiteField;

    private final EditText mPromoCodeField;

    private final CheckBox mTermsAndConditionsField;

    private final CheckBox mPrivacyPolicyField;

    private final EditText mMembershipNumberField;

    public RegistrationFormFieldChecker(EditText mUsernameField,
                                        EditText mEmailField,
                                        CustomPasswordEditor mPasswordField,
                                        EditText mNameField,
                                        CustomDatePicker mDobField,
                                        CustomDatePicker mMobField, TextView mSiteField,
                                        EditText mPromoCodeField,
                                        CheckBox mTermsAndConditionsField,
                                        CheckBox mPrivacyPolicyField,
                                        EditText mMembershipNumberField) {
        this.mUsernameField = mUsernameField;
        this.mEmailField = mEmailField;
        this.mPasswordField = mPasswordField;
        this.mNameField = mNameField;
        this.mDobField = mDobField;
        this.mMobField = mMobField;
        this.mSiteField = mSiteField;
        this.mPromoCodeField = mPromoCodeField;
        this.mTermsAndConditionsField = mTermsAndConditionsField;
        this.mPrivacyPolicyField = mPrivacyPolicyField;
        this.mMembershipNumberField = mMembershipNumberField;
    }

    /**
     * mDobField is checked first and mMobField is used only when mDobField is hidden. The check
     * passes when neither is visible, no date was chosen, or the configured minimum age is 0.
     */
    private boolean ageOK(@NonNull BaseFragment baseFragment) {

        CustomDatePicker field;
        if (mDobField.getVisibility() == View.VISIBLE) {
            field = mDobField;
        } else if (mMobField.getVisibility() == View.VISIBLE) {
            field = mMobField;
        } else {
            return true;
        }

        if (field.getDateString() == null) {
            return true;
        }
        // This is reached through the fragment's activity, so the fragment must be attached when
        // validation runs.
        int minimumAge = ((WhiteLabelApplication) baseFragment.getActivity().getApplication()).getDisplayableCache().getConfiguration().getMinimumAge();
        if (minimumAge == 0) {
            return true;
        }
        Date userDate = field.getDate();
        Calendar oldest = Calendar.getInstance();
        // oldest is now minus minimumAge years, and the chosen date must fall on or before it. For
        // example, with a minimum of 18 and today in year Y, a date on today's day in year Y-18
        // passes, and one day later fails.
        oldest.add(Calendar.YEAR, -minimumAge);
        return userDate.getTime() <= oldest.getTime().getTime();
    }

    private boolean isSwitchNotChecked(CheckBox checkBox) {
        // A null checkbox counts as not checked.
        return ((checkBox == null) || !checkBox.isChecked());
    }

    private boolean isTextEmpty(TextView button) {
        // A null view counts as empty; whitespace-only text counts as filled.
        return (button == null) || button.getText().toString().isEmpty();
    }

    public boolean isFormEdited() {

        // && binds tighter than ||, so each picker counts only when it is visible and its date
        // string is non-empty.
        boolean dateFilled = (mDobField.getVisibility() == View.VISIBLE) && !TextUtils.isEmptyOrNull(mDobField.getDateString()) ||
                (mMobField.getVisibility() == View.VISIBLE) && !TextUtils.isEmptyOrNull(mMobField.getDateString());

        // A single non-empty field or ticked checkbox is enough for the form to count as edited.
        return !isTextEmpty(mUsernameField) ||
                !isTextEmpty(mEmailField) ||
                !isTextEmpty(mNameField) ||
                !isTextEmpty(mPromoCodeField) ||
                !TextUtils.isEmptyOrNull(mPasswordField.getText()) ||
                dateFilled || !isTextEmpty(mSiteField) ||
                !isTextEmpty(mMembershipNumberField) ||
                !isSwitchNotChecked(mTermsAndConditionsField) ||
                !isSwitchNotChecked(mPrivacyPolicyField);

    }

    /**
     * Passes when the editor's score reaches the minimum; for example, a score of 2 against a
     * minimum of 3 fails.
     */
    public boolean isPasswordOK(CustomPasswordEditor mPassword, int minimumStrength) {
        int pwScore = mPassword.getPasswordScore();
        return pwScore >= minimumStrength;
    }

    public boolean processFormDataValidation(@NonNull BaseFragment baseFragment, boolean isLoginMode) {
        WhiteLabelApplication app = baseFragment.getApp();

        if (!isPasswordOK(mPasswordField, app.getAppConfig().getMinimumPasswordStrength())) {
            // The %@ placeholder is filled with the label for the required strength, not the
            // user's own score.
            ViewUtils.shortToast(TextUtils.getThemeString(app,
                    R.string.EE_PASSWORD_STR_ERROR_MESSAGE)
                            .replace("%@", mPasswordField.getStrengthStringForScore(app.getAppConfig().getMinimumPasswordStrength())),
                    baseFragment.getContext()
            );
            return false;
        }

        String email = mEmailField.getText().toString();
        // Email format is enforced only in login mode; in registration mode any text passes this
        // step.
        if (isLoginMode && !TextUtils.isEmailValid(email)) {
            ViewUtils.shortToast(R.string.EE_SIGN_IN_EMAIL_INVALID, baseFragment.getContext());
            return false;
        }

        if (!ageOK(baseFragment)) {
            // The minimum age is read again here only to fill the message, since ageOK returns
            // nothing but a boolean.
            int minimumAge = app.getDisplayableCache().getConfiguration().getMinimumAge();
            String message = TextUtils.getThemeString(app, R.string.EE_REGISTER_VALIDATE_AGE_FAILED, minimumAge);
            ViewUtils.shortToast(message, baseFragment.getContext());
            return false;
        }

        Timber.i("REGISTER DATA OK");
        return true;
    }
}
