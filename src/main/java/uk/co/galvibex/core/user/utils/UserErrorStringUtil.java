/*
 * Maps user and wallet API error codes to specific titles and messages. Each method tests its own
 * codes first and hands anything else, including a null throwable, to ErrorStringUtil.getError.
 */
package uk.co.galvibex.core.user.utils;

import javax.inject.Inject;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

/**
 * (title, message) for failures of the user and wallet calls.
 */
public class UserErrorStringUtil extends ErrorStringUtil {

    /**
     * API error codes, compared with getAPIErrorCode through hasCode.
     */
    public static final int ERROR_EMAIL_IN_USE = 409001;
    public static final int ERROR_PHONE_IN_USE = 409002;
    public static final int ERROR_PHONE_NOT_VALID = 400011;
    public static final int ERROR_CARD_DECLINED = 402001;
    public static final int ERROR_CARD_NOT_ACCEPTED = 400020;

    @Inject
    public UserErrorStringUtil() {
    }

    public Pair<String, String> updateUserErrorFromError(GalvibexThrowable throwable) {
        if (hasCode(throwable, ERROR_EMAIL_IN_USE)) {
            return new Pair<>(getString(R.string.core_error_update_user_title), getString(R.string.core_error_email_in_use));
        }
        // A phone already in use gets the update-user title here but the verification title in
        // updatePhoneNumberAndSendVerificationCode, so the same code reads differently depending
        // on the screen.
        if (hasCode(throwable, ERROR_PHONE_IN_USE)) {
            return new Pair<>(getString(R.string.core_error_update_user_title), getString(R.string.core_error_phone_in_use));
        }
        // For example, a no-connection failure ends up here and gets the no-connection title, not
        // the update-user title.
        return getError(throwable);
    }

    public Pair<String, String> updatePhoneNumberAndSendVerificationCode(GalvibexThrowable throwable) {
        if (hasCode(throwable, ERROR_PHONE_NOT_VALID)) {
            return new Pair<>(getString(R.string.core_error_verification_title), getString(R.string.core_error_phone_not_valid));
        }
        if (hasCode(throwable, ERROR_PHONE_IN_USE)) {
            return new Pair<>(getString(R.string.core_error_verification_title), getString(R.string.core_error_phone_in_use));
        }
        return getError(throwable);
    }

    public Pair<String, String> addCardErrorFromError(GalvibexThrowable throwable) {
        // Declined and not-accepted cards share one message, so the user sees the same text for
        // either code.
        if (hasCode(throwable, ERROR_CARD_DECLINED) || hasCode(throwable, ERROR_CARD_NOT_ACCEPTED)) {
            return new Pair<>(getString(R.string.core_error_add_card_title), getString(R.string.core_error_card_declined));
        }
        return getError(throwable);
    }
}
