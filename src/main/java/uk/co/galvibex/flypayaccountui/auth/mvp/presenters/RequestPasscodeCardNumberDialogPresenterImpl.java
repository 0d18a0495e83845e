/*
 * Tracks the card digits typed in the dialog and, on submit, sends one passcode request through
 * the AuthInteractor. It picks the email or phone call by the mode fixed at construction. The
 * digits are forwarded only when they form a complete four-digit entry; anything else is sent as
 * null. Results reach the view only if it is still attached.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import android.content.Intent;

import rx.Observable;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.mvp.presenters.MvpBasePresenter;
import uk.co.galvibex.core.user.managers.AuthInteractor;
import uk.co.galvibex.core.user.utils.UserErrorStringUtil;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.RequestPasscodeCardNumberDialogView;

/**
 * Asks the server for a temporary passcode for an email or a phone account. With the last four
 * digits of a saved card the cards are kept; without them the reset deletes them.
 */
public class RequestPasscodeCardNumberDialogPresenterImpl extends MvpBasePresenter<RequestPasscodeCardNumberDialogView>
        implements RequestPasscodeCardNumberDialogPresenter {

    private static final int CARD_DIGITS = 4;

    private final AuthInteractor mAuthInteractor;
    /**
     * Decides which AuthInteractor call onSubmitClicked makes; in phone mode the email argument is
     * ignored, and in email mode the phone number and country id are ignored.
     */
    private final boolean mByPhone;
    private String mLast4Digits = "";

    public RequestPasscodeCardNumberDialogPresenterImpl(AuthInteractor authInteractor, boolean byPhone) {
        mAuthInteractor = authInteractor;
        mByPhone = byPhone;
    }

    @Override
    public void onTextChanged(String last4Digits) {
        mLast4Digits = last4Digits == null ? "" : last4Digits;
        // The view is told on every keystroke whether the current text would keep cards, so the
        // indication flips as the fourth digit is typed or removed.
        getView().indicateUserTryingToResetPinKeepingCards(hasCardDigits());
    }

    @Override
    public void onSubmitClicked(String email, String phoneNumber, int countryCodeId) {
        String cardDigits = hasCardDigits() ? mLast4Digits : null;
        Observable<Void> request = mByPhone
                ? mAuthInteractor.requestNewPasscodeWithPhone(phoneNumber, CountryCode.getCountryCodeFromCodeId(countryCodeId), cardDigits)
                : mAuthInteractor.requestNewPasscodeWithEmail(email, cardDigits);
        request.subscribe(new GalvibexSubscriber<Void>() {
            @Override
            public void onCompleted() {
                if (getView() == null) return;
                getView().goToResetPasscodePage(new Intent());
                getView().indicateSuccess();
            }

            @Override
            public void onThrowableError(GalvibexThrowable throwable) {
                if (getView() == null) return;
                Pair<String, String> pair = new UserErrorStringUtil().updateUserErrorFromError(throwable);
                getView().indicateError(pair.first, pair.second);
            }

            @Override
            public void onNext(Void ignored) {
            }
        });
    }

    private boolean hasCardDigits() {
        // Both checks are needed: "1234" passes, "123" fails on length and "12a4" fails on the
        // digit pattern.
        return mLast4Digits.length() == CARD_DIGITS && mLast4Digits.matches("[0-9]+");
    }
}
