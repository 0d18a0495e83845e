/*
 * Callbacks the sign-up screen forwards to its presenter: consent toggles, field edits, the legal
 * pages and the sign-up request.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignUpView;

public interface SignUpPresenter extends MvpPresenter<SignUpView> {

    /**
     * Each consent callback only records its flag; nothing is shown until sign-up is attempted.
     */
    void onAgeConsentChecked(boolean checked);

    void onDataStorageConsentChecked(boolean checked);

    void onMarketingChecked(boolean checked);

    void onPrivacyPolicyClicked();

    void onSignUpClicked();

    void onTermsAndConditionsClicked();

    void onTextChanged(AccountField.AccountFieldType type, String content);
}
