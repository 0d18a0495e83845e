/*
 * Loads the stored user's credentials once the view is ready and keeps the email, phone and
 * country code in fields. Every later action uses the email when it is non-empty and the phone
 * otherwise. Sign-in checks the PIN with SignInPresenterImpl's rule and shows a loading state,
 * which it clears on either result before reporting to a still-attached view.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.utils.CredentialUtils;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.SignInDialogView;

/**
 * Signs the known user in again with their passcode, using the email they signed up with or,
 * failing that, their phone number.
 */
public class SignInDialogPresenterImpl extends MvpBasePresenter<SignInDialogView> implements SignInDialogPresenter {

    private final AuthInteractor mAuthInteractor;
    private final UserInteractor mUserInteractor;
    private final UserErrorStringUtil mUserErrorStringUtil;
    /**
     * Filled only by onViewReady's getUser() emission; until then all three are null and
     * hasEmail() is false.
     */
    private String mEmail;
    private String mPhone;
    private CountryCode mCountryCode;

    @Inject
    public SignInDialogPresenterImpl(AuthInteractor authInteractor, UserInteractor userInteractor,
                                     UserErrorStringUtil userErrorStringUtil) {
        mAuthInteractor = authInteractor;
        mUserInteractor = userInteractor;
        mUserErrorStringUtil = userErrorStringUtil;
    }

    @Override
    public void onViewReady() {
        mUserInteractor.getUser().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
            }

            @Override
            public void onNext(User user) {
                mEmail = CredentialUtils.getEmail(user.getCredentials());
                mPhone = CredentialUtils.getPhoneNumber(user.getCredentials());
                mCountryCode = CredentialUtils.getPhoneCountryCode(user.getCredentials());
                if (getView() != null) {
                    // The title shows the email, or else the phone as "+", the country code, a
                    // space and the number.
                    getView().displayCredentialInTitle(hasEmail() ? mEmail : "+" + mCountryCode.getCountryCode() + " " + mPhone);
                }
            }
        });
    }

    private boolean hasEmail() {
        return mEmail != null && !mEmail.isEmpty();
    }

    @Override
    public void onForgotLoginClicked() {
        // Email takes precedence. The phone route needs both number and country code; if neither
        // route applies, nothing is shown.
        if (hasEmail()) {
            getView().showRequestNewPinForEmail(mEmail);
        } else if (mPhone != null && mCountryCode != null) {
            getView().showRequestNewPinForPhone(mPhone, mCountryCode.getCountryCodeId());
        }
    }

    @Override
    public void onLogOutClicked() {
        getView().logUserOut();
    }

    @Override
    public void onSignInClicked(String pinCode) {
        // An invalid PIN is rejected locally, before the loading state starts or any request is
        // made.
        if (!SignInPresenterImpl.isValidPinCode(pinCode)) {
            getView().displayInvalidPinCode();
            return;
        }
        getView().showLoading(true);
        // Same choice as the title: a user with both email and phone signs in by email here.
        Observable<User> signIn = hasEmail()
                ? mAuthInteractor.signInWithEmail(mEmail, pinCode)
                : mAuthInteractor.signInWithPhone(mPhone, mCountryCode, pinCode);
        signIn.subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                if (getView() == null) return;
                getView().showLoading(false);
                // Uses the injected UserErrorStringUtil, unlike the other presenters here, which
                // create one per error.
                Pair<String, String> pair = mUserErrorStringUtil.updateUserErrorFromError(throwable);
                getView().onSigningInFailed(pair.first, pair.second);
            }

            @Override
            public void onNext(User user) {
                if (getView() == null) return;
                // Loading is cleared on both outcomes, and only onNext signals success to the
                // view.
                getView().showLoading(false);
                getView().onSignedIn(hashCode());
            }
        });
    }
}
