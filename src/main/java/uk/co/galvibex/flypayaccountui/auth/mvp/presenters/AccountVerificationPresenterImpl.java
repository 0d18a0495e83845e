/*
 * Runs the phone verification screen. Codes are checked as exactly six characters before anything
 * is sent. A code is resent by loading the current user, building an update body carrying the new
 * phone number, and saving it. On successful verification the caller's intent is returned with its
 * flags stripped and a success extra added. Neither request is kept for cancellation.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.content.Intent;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.AccountVerificationBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.UtilIntent;
import uk.co.galvibex.flypayaccountui.GalvibexAccountUiInjector;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.AccountVerificationView;

public class AccountVerificationPresenterImpl extends MvpBasePresenter<AccountVerificationView> implements AccountVerificationPresenter {

    private UserInteractor mUserInteractor;
    private AuthInteractor mAuthInteractor;

    @Inject
    public AccountVerificationPresenterImpl(UserInteractor userInteractor, AuthInteractor authInteractor) {
        GalvibexAccountUiInjector.getInstance().getAuthUiComponent().inject(this);
        mUserInteractor = userInteractor;
        mAuthInteractor = authInteractor;
    }

    /**
     * Only null and length are checked, so any six characters pass, and the server decides the
     * rest.
     */
    private boolean validateCodeString(String code) {
        return code != null && code.length() == 6;
    }

    @Override
    public void resendCode(final String mobile, final CountryCode countryCode) {
        // The resend indicator is turned on first, so the early return below has to turn it off
        // again.
        getView().setResendWorking(true);
        if (mobile == null || mobile.isEmpty() || countryCode == null){
            // Missing input is reported through the same error util as a failed request, by way of
            // a locally created throwable.
            GalvibexThrowable throwable = GalvibexThrowable.createWithLocalError(90010);
            getView().setResendWorking(false);
            Pair<String, String> pair = new UserErrorStringUtil().updatePhoneNumberAndSendVerificationCode(throwable);
            getView().showError(pair.first, pair.second);
            return;
        }
        // The update body is built from the freshly loaded user, with the phone number set on it
        // (flag true), and then passed to updateUser through flatMap.
        mUserInteractor.getUser()
                .map(new Func1<User, UserUpdateBody>() {
                    @Override
                    public UserUpdateBody call(User user) {
                        UserUpdateBody userUpdateBody = new UserUpdateBody(user);
                        userUpdateBody.withPhoneNumber(mobile, countryCode, true);
                        return userUpdateBody;
                    }
                })
                .flatMap(new Func1<UserUpdateBody, Observable<User>>() {
                    @Override
                    public Observable<User> call(UserUpdateBody userUpdateBody) {
                        return mUserInteractor.updateUser(userUpdateBody);
                    }
                })
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onCompleted() {
                        // Success is reported on completion, not on onNext, which ignores the
                        // returned user.
                        getView().setResendWorking(false);
                        getView().showResendSuccess();
                    }

                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        getView().setResendWorking(false);
                        Pair<String, String> pair = new UserErrorStringUtil().updatePhoneNumberAndSendVerificationCode(throwable);
                        getView().showError(pair.first, pair.second);
                    }

                    @Override
                    public void onNext(User user) {
                    }
                });
    }

    @Override
    public void validateCode(String code) {
        // This only drives the view's valid and invalid states; no request is made.
        if (validateCodeString(code)) {
            getView().showValidCode();
        } else {
            getView().showInvalidCode();
        }
    }

    @Override
    public void verifyCode(String code, final Intent viewIntent) {
        if (validateCodeString(code)) {
            // Both the failure and success paths clear the verification indicator.
            getView().setVerificationWorking(true);
            mAuthInteractor.verifyUserAccount(new AccountVerificationBody().withCode(code))
                    .subscribe(new GalvibexSubscriber<User>() {
                        @Override
                        public void onThrowableError(GalvibexThrowable throwable) {
                            getView().setVerificationWorking(false);
                            Pair<String, String> pair = new UserErrorStringUtil().updatePhoneNumberAndSendVerificationCode(throwable);
                            getView().showError(pair.first, pair.second);
                        }

                        @Override
                        public void onNext(User user) {
                            getView().setVerificationWorking(false);
                            // The caller's intent is reused with its flags stripped, and the extra
                            // tells the receiver that verification succeeded.
                            Intent intent = UtilIntent.stripFlagsFromIntent(viewIntent);
                            intent.putExtra("VERIFICATION_WAS_SUCCESSFUL", true);
                            getView().verificationSuccessful(intent);
                        }

                    });
        } else {
            // A code that fails the length check is rejected without calling the server.
            getView().showInvalidCode();
        }
    }
}
