/*
 * Loads the signed-in user when the view is ready, caches it in mUser and prefills the country
 * code and number it holds. checkUserPhoneNumberIsValid compares the typed number against that
 * cached user. verifyUserPhoneNumber fetches the user again, writes the digits-only number into an
 * update body, sends it and caches the returned user. Asynchronous results check that a view is
 * still attached before touching it.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import javax.inject.Inject;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.utils.CredentialUtils;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.core.utils.DataValidator;

/**
 * Shows the user's current number, checks the one typed, and saves it with a request for a
 * verification code.
 */
public class AccountVerificationSetupPresenterImpl extends MvpBasePresenter<AccountVerificationSetupView>
        implements AccountVerificationSetupPresenter {

    private final UserInteractor mUserInteractor;
    /**
     * Null until the first getUser() emission; checkUserPhoneNumberIsValid treats null as a user
     * with no number and so reports the number valid.
     */
    private User mUser;

    @Inject
    public AccountVerificationSetupPresenterImpl(UserInteractor userInteractor) {
        mUserInteractor = userInteractor;
    }

    @Override
    public void onViewReady() {
        mUserInteractor.getUser().subscribe(new GalvibexSubscriber<User>() {
            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
            }

            @Override
            public void onNext(User user) {
                mUser = user;
                CountryCode countryCode = CredentialUtils.getPhoneCountryCode(user.getCredentials());
                String phone = CredentialUtils.getPhoneNumber(user.getCredentials());
                // Country code and number are shown independently, so a user with only one of them
                // stored still gets that one prefilled.
                if (getView() != null && countryCode != null) {
                    getView().showAreaCode(countryCode);
                }
                if (getView() != null && phone != null) {
                    getView().showPhoneNumber(phone);
                }
            }
        });
    }

    @Override
    public void checkUserPhoneNumberIsValid(String number, CountryCode countryCode) {
        // A null country code is reported invalid before DataValidator runs, so the validator is
        // not called with a null code on this path.
        if (countryCode == null || !DataValidator.isValidPhoneNumberForAreaCode(number, countryCode)) {
            getView().showPhoneNumberInvalid();
            return;
        }
        // A user who already has a different number is asked to confirm the change first.
        String current = mUser == null ? null : CredentialUtils.getPhoneNumber(mUser.getCredentials());
        // Numbers compare on digits only, so "01234 567890" and "01234567890" count as the same
        // and reach showPhoneNumberValid.
        if (current != null && !current.isEmpty() && !digits(current).equals(digits(number))) {
            getView().showPhoneNumberDifferentFromCurrentUser();
        } else {
            getView().showPhoneNumberValid();
        }
    }

    @Override
    public void verifyUserPhoneNumber(String number, CountryCode countryCode, boolean numberChanged) {
        // Non-digits are stripped once, and the same string is sent to the server and passed to
        // goToNextPage; for example, "(01234) 567-890" becomes "01234567890".
        final String truncatedNumber = digits(number);
        getView().setWorking(true);
        // The update body is built from whatever getUser() emits now rather than from mUser, so it
        // works even if onViewReady never received a user.
        mUserInteractor.getUser()
                .map(user -> {
                    UserUpdateBody body = new UserUpdateBody(user);
                    body.withPhoneNumber(truncatedNumber, countryCode, true);
                    return body;
                })
                .flatMap(mUserInteractor::updateUser)
                .subscribe(new GalvibexSubscriber<User>() {
                    @Override
                    public void onThrowableError(GalvibexThrowable throwable) {
                        if (getView() == null) return;
                        getView().setWorking(false);
                        Pair<String, String> pair = new UserErrorStringUtil().updatePhoneNumberAndSendVerificationCode(throwable);
                        getView().showError(pair.first, pair.second);
                    }

                    @Override
                    public void onNext(User user) {
                        mUser = user;
                        if (getView() == null) return;
                        getView().setWorking(false);
                        getView().goToNextPage(truncatedNumber, countryCode);
                    }
                });
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }
}
