/*
 * Drives the sign-in form for one credential kind, email or phone, which the sign-in type fixes at
 * construction. Text edits go into the shared form map, and the chosen country code is kept in the
 * presenter. On sign-in both are validated, and the credential goes to the auth interactor. A
 * successful sign-in then leads to a terms-and-conditions check, and its answer decides the next
 * screen. Results that arrive after the view has gone are ignored.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import java.util.Map;

import rx.Observable;

import uk.co.galvibex.core.classes.CountryCode;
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
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInView;

/**
 * Sign-in with a four-digit passcode and either an email (email tab) or a phone number with its
 * country code (phone tab). After signing in, a user who has not accepted the current terms is
 * sent to accept them.
 */
public class SignInPresenterImpl extends MvpBasePresenter<SignInView> implements SignInPresenter {

    /**
     * Compared with the API error code of a failed sign-in so that a suspended account gets its
     * own message instead of the generic error; the sign-up presenter reuses it.
     */
    public static final int ACCOUNT_SUSPENDED = 403002;
    /**
     * Picks the default country code, and validate uses it to choose the UK-specific invalid-phone
     * message.
     */
    private static final int UK_COUNTRY_CODE_ID = 221;

    public enum SignInType { EMAIL, PHONE }

    private final AuthInteractor mAuthInteractor;
    /**
     * The map is supplied by the caller; onTextChanged writes into it and content reads it back,
     * one entry per field type.
     */
    private final Map<AccountField.AccountFieldType, AccountField> mFormContent;
    private final UserErrorStringUtil mUserErrorStringUtil;
    private final SignInType mType;
    /**
     * Starts as the UK entry and is replaced by onAreaCodeChanged; display, phone validation, the
     * sign-in request and the new-passcode request all read it.
     */
    private CountryCode mCountryCode = CountryCode.getCountryCodeFromCodeId(UK_COUNTRY_CODE_ID);

    public SignInPresenterImpl(AuthInteractor authInteractor, Map<AccountField.AccountFieldType, AccountField> formContent,
                               UserErrorStringUtil userErrorStringUtil, SignInType type) {
        mAuthInteractor = authInteractor;
        mFormContent = formContent;
        mUserErrorStringUtil = userErrorStringUtil;
        mType = type;
    }

    /**
     * A passcode is exactly four digits.
     */
    public static boolean isValidPinCode(String pinCode) {
        // matches tests the whole string, so "0427" passes while "427", "12345" and "12a4" fail;
        // callers reach this after content has trimmed spaces.
        return pinCode != null && pinCode.matches("[0-9]{4}");
    }

    private String content(AccountField.AccountFieldType type) {
        AccountField field = mFormContent.get(type);
        return field == null || field.getContent() == null ? "" : field.getContent().trim();
    }

    @Override
    public void onViewReady() {
        // Only the phone tab shows a prefix; a code whose getCountryCode() is 44 is displayed as
        // "+44".
        if (mType == SignInType.PHONE && getView() != null) {
            getView().displayCountryCode("+" + mCountryCode.getCountryCode());
        }
    }

    @Override
    public void onAreaCodeChanged(CountryCode countryCode) {
        // Stored before the display update so that the next formatting, validation and request all
        // use the newly chosen code.
        mCountryCode = countryCode;
        getView().displayCountryCode("+" + countryCode.getCountryCode());
    }

    @Override
    public void onAreaCodeClicked() {
        getView().showSelectAreaCodeScreen();
    }

    @Override
    public void onPhoneChanged(String phone) {
        getView().formatPhoneNumber(phone, mCountryCode);
    }

    @Override
    public void onRequestNewPin() {
        if (mType == SignInType.EMAIL) {
            getView().showRequestNewPinEmail();
        } else {
            // The phone tab passes only the country code id; the typed number is not forwarded
            // from here.
            getView().requestNewPinPhone(mCountryCode.getCountryCodeId());
        }
    }

    @Override
    public void onSignUpClicked() {
        getView().showSignUpScreen();
    }

    @Override
    public void onTextChanged(AccountField.AccountFieldType type, String content) {
        // Each edit replaces the field's earlier entry, so validation always reads the latest
        // text.
        mFormContent.put(type, new AccountField(content, false));
    }

    /**
     * Checks the credential, then the passcode; the first invalid field is the one reported.
     */
    boolean validate() {
        if (mType == SignInType.EMAIL) {
            if (!DataValidator.isValidEmail(content(AccountField.AccountFieldType.EMAIL))) {
                getView().displayInvalidEmail();
                return false;
            }
        } else if (!DataValidator.isValidPhoneNumberForAreaCode(content(AccountField.AccountFieldType.PHONE), mCountryCode)) {
            // The UK message is chosen by comparing ids, not CountryCode instances.
            if (mCountryCode.getCountryCodeId() == UK_COUNTRY_CODE_ID) {
                getView().displayInvalidUKPhone();
            } else {
                getView().displayInvalidPhone();
            }
            return false;
        }
        // Reached only when the credential passed, so at most one error message is shown per
        // attempt.
        if (!isValidPinCode(content(AccountField.AccountFieldType.PIN_CODE))) {
            getView().displayInvalidPinCode();
            return false;
        }
        return true;
    }

    @Override
    public void onSignInClicked() {
        if (!validate()) {
            return;
        }
        // Loading starts only after validation passes, and both subscriber callbacks switch it off
        // again.
        getView().showSaveButtonLoading(true);
        String pinCode = content(AccountField.AccountFieldType.PIN_CODE);
        // The phone number is sent with every non-digit removed, so "12 34-56" becomes "123456",
        // although validation saw the text as typed.
        Observable<User> signIn = mType == SignInType.EMAIL
                ? mAuthInteractor.signInWithEmail(content(AccountField.AccountFieldType.EMAIL), pinCode)
                : mAuthInteractor.signInWithPhone(content(AccountField.AccountFieldType.PHONE).replaceAll("[^0-9]", ""), mCountryCode, pinCode);
        // The signed-in user is not used; a successful sign-in only triggers the terms check. The
        // subscriber therefore receives that Boolean, and a failure in either step reaches
        // onThrowableError.
        signIn.flatMap(user -> new UserInteractor().agreedToAppCurrentTermsAndConditions())
                .subscribe(new GalvibexSubscriber<Boolean>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        // The view may have detached while the request ran; in that case the
                        // result is dropped.
                        if (getView() == null) return;
                        getView().showSaveButtonLoading(false);
                        Integer code = throwable.getAPIErrorCode();
                        // The code is an Integer that may be null, so it is tested before it is
                        // unboxed for the comparison.
                        if (code != null && code == ACCOUNT_SUSPENDED) {
                            getView().showAccountSuspended();
                        } else {
                            // Any other failure is turned into a title and a message by the error
                            // utility.
                            Pair<String, String> pair = mUserErrorStringUtil.updateUserErrorFromError(throwable);
                            getView().showSignInError(pair.first, pair.second);
                        }
                    }

                    @Override
                    public void onNext(Boolean agreedToTerms) {
                        if (getView() == null) return;
                        getView().showSaveButtonLoading(false);
                        // Anything but TRUE, including null, sends the user to accept the terms,
                        // passing SignInActivity's request code.
                        if (Boolean.TRUE.equals(agreedToTerms)) {
                            getView().showFinishSignIn();
                        } else {
                            getView().showTermsAndConditions(SignInActivity.REQUEST_USER_TO_ACCEPT_TERMS_AND_CONDITIONS);
                        }
                    }
                });
    }
}
