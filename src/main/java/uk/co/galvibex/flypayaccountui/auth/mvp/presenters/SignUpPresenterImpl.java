/*
 * Keeps the sign-up form's text and its three checkboxes, checks them in screen order, and asks
 * the auth interactor to create the account, passing the marketing choice. If the API answers
 * USER_EXISTS, the same email and passcode are used to sign in, and then the terms agreement is
 * checked. The view then either finishes sign-in or opens the terms screen with the sign-in
 * request code, whose result SignUpActivity handles. The save button stays in its loading state
 * from the click until the last call of the chain answers. Every callback returns early once the
 * view has detached.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import java.util.Map;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.AccountField;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.SignInActivity;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignUpView;

/**
 * Creates an account from a name, an email and a passcode, once both consents are given. When the
 * email already has an account, the same details are used to sign in, and a user who has not
 * accepted the current terms is sent to accept them.
 */
public class SignUpPresenterImpl extends MvpBasePresenter<SignUpView> implements SignUpPresenter {

    /**
     * API error code meaning the email already has an account; only this code switches the flow to
     * signing in.
     */
    public static final int USER_EXISTS = 409001;

    private final AuthInteractor mAuthInteractor;
    /**
     * Filled by onTextChanged with one entry per field type; a type that was never typed into has
     * no entry.
     */
    private final Map<AccountField.AccountFieldType, AccountField> mFormContent;
    private final UserErrorStringUtil mUserErrorStringUtil;
    private boolean mAgeConsent;
    private boolean mDataStorageConsent;
    /**
     * Sent to signUp as given; unlike the two consents, validate does not require it.
     */
    private boolean mMarketing;

    @Inject
    public SignUpPresenterImpl(AuthInteractor authInteractor, Map<AccountField.AccountFieldType, AccountField> formContent,
                               UserErrorStringUtil userErrorStringUtil) {
        mAuthInteractor = authInteractor;
        mFormContent = formContent;
        mUserErrorStringUtil = userErrorStringUtil;
    }

    /**
     * Gives "" for a missing field or null text and trims otherwise, so the validators never see
     * null and a name of only spaces is checked as empty.
     */
    private String content(AccountField.AccountFieldType type) {
        AccountField field = mFormContent.get(type);
        return field == null || field.getContent() == null ? "" : field.getContent().trim();
    }

    @Override
    public void onAgeConsentChecked(boolean checked) {
        mAgeConsent = checked;
    }

    @Override
    public void onDataStorageConsentChecked(boolean checked) {
        mDataStorageConsent = checked;
    }

    @Override
    public void onMarketingChecked(boolean checked) {
        mMarketing = checked;
    }

    @Override
    public void onPrivacyPolicyClicked() {
        getView().showPrivacyPolicy();
    }

    @Override
    public void onTermsAndConditionsClicked() {
        getView().showTermsAndConditionsAfterTappingButton();
    }

    @Override
    public void onTextChanged(AccountField.AccountFieldType type, String content) {
        // Each change replaces the entry with a new field object rather than editing the old one.
        mFormContent.put(type, new AccountField(content, false));
    }

    /**
     * Fields in screen order, then the two consents; the first failure is the one reported.
     */
    boolean validate() {
        if (!DataValidator.isValidName(content(AccountField.AccountFieldType.NAME))) {
            getView().displayInvalidName();
        } else if (!DataValidator.isValidEmail(content(AccountField.AccountFieldType.EMAIL))) {
            getView().displayInvalidEmail();
        } else if (!SignInPresenterImpl.isValidPinCode(content(AccountField.AccountFieldType.PIN_CODE))) {
            getView().displayInvalidPinCode();
        } else if (!mAgeConsent) {
            getView().ageConsentRequired();
        } else if (!mDataStorageConsent) {
            getView().dataStorageConsentRequired();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onSignUpClicked() {
        if (!validate()) {
            return;
        }
        // Read before the call, so the sign-in fallback uses the details that were submitted even
        // if the fields change meanwhile.
        final String email = content(AccountField.AccountFieldType.EMAIL);
        final String pinCode = content(AccountField.AccountFieldType.PIN_CODE);
        getView().showSaveButtonLoading(true);
        mAuthInteractor.signUp(content(AccountField.AccountFieldType.NAME), email, pinCode, mMarketing)
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        if (getView() == null) return;
                        Integer code = throwable.getAPIErrorCode();
                        if (code != null && code == USER_EXISTS) {
                            getView().notifyUserExistsAndSigningIn();
                            // The button stays loading here; signInExistingUser turns it off when
                            // its chain answers.
                            signInExistingUser(email, pinCode);
                            return;
                        }
                        getView().showSaveButtonLoading(false);
                        // A suspended account gets its own message, using the sign-in presenter's
                        // code. Any other failure is turned into a pair of strings shown as the
                        // sign-up error.
                        if (code != null && code == SignInPresenterImpl.ACCOUNT_SUSPENDED) {
                            getView().showAccountSuspended();
                        } else {
                            Pair<String, String> pair = mUserErrorStringUtil.updateUserErrorFromError(throwable);
                            getView().showSignUpError(pair.first, pair.second);
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        if (getView() == null) return;
                        getView().showSaveButtonLoading(false);
                        getView().onSignedUp();
                    }
                });
    }

    private void signInExistingUser(String email, String pinCode) {
        // Sign-in and the terms query run as one chain. The query starts only after sign-in emits
        // a user, and a failure in either step reaches onThrowableError.
        mAuthInteractor.signInWithEmail(email, pinCode)
                .flatMap(user -> new UserInteractor().agreedToAppCurrentTermsAndConditions())
                .subscribe(new GalvibexSubscriber<Boolean>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                if (getView() == null) return;
                getView().showSaveButtonLoading(false);
                Pair<String, String> pair = mUserErrorStringUtil.updateUserErrorFromError(throwable);
                getView().showSignUpError(pair.first, pair.second);
            }

            @Override
            public void onNext(Boolean agreedToTerms) {
                if (getView() == null) return;
                getView().showSaveButtonLoading(false);
                // A null answer counts as not agreed, so the terms screen is shown.
                if (Boolean.TRUE.equals(agreedToTerms)) {
                    getView().showFinishSignIn();
                } else {
                    getView().showTermsAndConditions(SignInActivity.REQUEST_USER_TO_ACCEPT_TERMS_AND_CONDITIONS);
                }
            }
        });
    }
}
