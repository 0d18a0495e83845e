/*
 * Immutable 3DS outcome pairing a success flag with an error code, each factory fixing one pair.
 */
package uk.co.galvibex.core.payments.models.local;

import com.google.auto.value.AutoValue;

/**
 * Outcome of a 3DS check. A response that asked for no 3DS gives a failed result with the
 * NO_3DS_DATA code, which lets the payment go on.
 */
@AutoValue
public abstract class Payment3dsResult {

    public static final int NO_ERROR = 0;
    public static final int NO_3DS_DATA = 1;
    public static final int AUTHENTICATION_FAILED = 2;

    /**
     * True only from createSuccess; createNo3dsData and createError both give false.
     */
    public abstract Boolean isSuccess();

    public abstract Integer errorCode();

    public static Payment3dsResult createSuccess() {
        return new AutoValue_Payment3dsResult(true, NO_ERROR);
    }

    public static Payment3dsResult createNo3dsData() {
        return new AutoValue_Payment3dsResult(false, NO_3DS_DATA);
    }

    /**
     * The caller's code is stored as given; passing NO_3DS_DATA here also makes hasNo3dsData true.
     */
    public static Payment3dsResult createError(int errorCode) {
        return new AutoValue_Payment3dsResult(false, errorCode);
    }

    /**
     * The null check guards the unboxing before the int comparison.
     */
    public boolean hasNo3dsData() {
        return errorCode() != null && errorCode() == NO_3DS_DATA;
    }
}
