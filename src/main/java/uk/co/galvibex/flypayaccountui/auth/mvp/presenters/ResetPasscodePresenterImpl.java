/*
 * Collects every field the view reports into mFields and reads each one back trimmed. Focus loss
 * checks one field. Submit checks the credential and the three passcodes in order and stops at the
 * first bad one, then requires the two new passcodes to match before calling the email or phone
 * reset. A suspended-account error code gets its own view call; other errors go through
 * UserErrorStringUtil.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import java.util.EnumMap;
import java.util.Map;

import rx.Observable;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.DataValidator;
import uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField.ResetPasscodeFieldType;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.ResetPasscodeView;

import static uk.co.galvibex.flypayaccountui.auth.mvp.models.ResetPasscodeField.isPasscode;

/**
 * Swaps the temporary passcode for a new one. The form is an email form when the phone field was
 * never typed in, a phone form otherwise.
 */
public class ResetPasscodePresenterImpl extends MvpBasePresenter<ResetPasscodeView> implements ResetPasscodePresenter {

    /**
     * Compared against throwable.getAPIErrorCode() in the error handler to choose
     * showUserSuspended over the generic failure.
     */
    public static final int ACCOUNT_SUSPENDED = 403002;

    private final AuthInteractor mAuthInteractor;
    /**
     * A key is present once onTextChanged has fired for that field, even with empty or null text;
     * byPhone relies on presence, not content.
     */
    private final Map<ResetPasscodeFieldType, String> mFields = new EnumMap<>(ResetPasscodeFieldType.class);
    private CountryCode mCountryCode = CountryCode.getCountryCodeFromCodeId(CountryCode.UNITED_KINGDOM_ID);

    public ResetPasscodePresenterImpl(AuthInteractor authInteractor) {
        mAuthInteractor = authInteractor;
    }

    private String value(ResetPasscodeFieldType type) {
        String value = mFields.get(type);
        // Missing and null values both read as "", and surrounding spaces are dropped, so " 1234 "
        // counts as a valid passcode.
        return value == null ? "" : value.trim();
    }

    private boolean byPhone() {
        // A phone field typed in and then cleared still makes this a phone form, so submit then
        // reports the phone field rather than the email.
        return mFields.containsKey(ResetPasscodeFieldType.PHONE);
    }

    boolean isValid(ResetPasscodeFieldType type) {
        switch (type) {
            case EMAIL:
                return DataValidator.isValidEmail(value(type));
            case PHONE:
                return DataValidator.isValidPhoneNumberForAreaCode(value(type), mCountryCode);
            default:
                // TEMP_PASSCODE and both new passcodes fall here and must be exactly four digits.
                return isPasscode(value(type));
        }
    }

    @Override
    public void onCountryCodeChanged(CountryCode countryCode) {
        mCountryCode = countryCode;
        getView().updateCountryCode(countryCode);
    }

    @Override
    public void onCountryCodeClicked() {
        getView().launchCountryCodesScreen();
    }

    @Override
    public void onFocusLost(ResetPasscodeFieldType fieldType) {
        // Only a field the user typed in is judged on leaving it.
        if (!value(fieldType).isEmpty() && !isValid(fieldType)) {
            getView().showFieldError(fieldType);
        }
    }

    @Override
    public void onTextChanged(ResetPasscodeFieldType fieldType, String content) {
        mFields.put(fieldType, content);
    }

    @Override
    public void onSubmitClicked() {
        ResetPasscodeFieldType credential = byPhone() ? ResetPasscodeFieldType.PHONE : ResetPasscodeFieldType.EMAIL;
        // Fields are checked in this order and only the first failure is highlighted; for example,
        // a bad temporary passcode hides any error in the new ones.
        for (ResetPasscodeFieldType type : new ResetPasscodeFieldType[]{credential, ResetPasscodeFieldType.TEMP_PASSCODE,
                ResetPasscodeFieldType.NEW_PASSCODE_1, ResetPasscodeFieldType.NEW_PASSCODE_2}) {
            if (!isValid(type)) {
                getView().showFieldError(type);
                getView().resetPasscodeFailed("Passcode not reset", "Please check the highlighted field.");
                return;
            }
        }
        String newPasscode = value(ResetPasscodeFieldType.NEW_PASSCODE_1);
        // Runs only after both new passcodes are well formed, so "1234" and "5678" reach this
        // check and get the mismatch message instead of a field error.
        if (!newPasscode.equals(value(ResetPasscodeFieldType.NEW_PASSCODE_2))) {
            getView().showNewPasscodeMismatch("Passcodes don't match", "Please type the same new passcode twice.");
            return;
        }
        String tempPasscode = value(ResetPasscodeFieldType.TEMP_PASSCODE);
        // The phone number is reduced to digits before sending; the email is sent trimmed, as
        // value() returns it.
        Observable<Void> reset = byPhone()
                ? mAuthInteractor.resetPasscodeWithPhone(value(ResetPasscodeFieldType.PHONE).replaceAll("[^0-9]", ""), mCountryCode, tempPasscode, newPasscode)
                : mAuthInteractor.resetPasscodeWithEmail(value(ResetPasscodeFieldType.EMAIL), tempPasscode, newPasscode);
        reset.subscribe(new GalvibexSubscriber<Void>() {
            @Override
            public void onCompleted() {
                if (getView() != null) getView().resetPasscodeSucceeded();
            }

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                if (getView() == null) return;
                Integer code = throwable.getAPIErrorCode();
                // The null check comes first because the code is an Integer, and comparing a null
                // Integer with an int would unbox null.
                if (code != null && code == ACCOUNT_SUSPENDED) {
                    getView().showUserSuspended();
                } else {
                    Pair<String, String> pair = new UserErrorStringUtil().updateUserErrorFromError(throwable);
                    getView().resetPasscodeFailed(pair.first, pair.second);
                }
            }

            @Override
            public void onNext(Void ignored) {
            }
        });
    }
}
