/*
 * Turns the server's answer to a payment check into one of four outcomes: success, failure, check
 * again, or an error when the check could not be made. create reads the response's result string.
 * createFromError wraps a failed call. Callers then read status() or isSuccess().
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.models.response.CheckPaymentResponse;

/**
 * Outcome of asking the server how a payment that needed checking ended.
 */
@AutoValue
public abstract class CheckPayment {

    /**
     * Null for every instance made by create; only createFromError sets it.
     */
    @Nullable
    public abstract GalvibexThrowable apiError();

    public abstract CHECK_PAYMENT_STATUS status();

    public enum CHECK_PAYMENT_STATUS {
        TRANSACTION_SUCCESS,
        TRANSACTION_FAILED,
        CHECK_TRANSACTION_AGAIN,
        ERROR
    }

    /**
     * "success" and "failed" are final answers; "try-again", "unknown" and any result the app
     * does not know mean the payment has to be checked again later.
     */
    public static CheckPayment create(CheckPaymentResponse response) {
        // This default stays for anything other than SUCCESS or FAILED, including a null result
        // string.
        CHECK_PAYMENT_STATUS status = CHECK_PAYMENT_STATUS.CHECK_TRANSACTION_AGAIN;
        // A null result string skips the lookup, so result stays null and the default holds.
        CheckPaymentResponse.CHECK_PAYMENT_RESULT result = response.result() == null
                ? null : CheckPaymentResponse.CHECK_PAYMENT_RESULT.getCheckPaymentResult(response.result());
        if (result == CheckPaymentResponse.CHECK_PAYMENT_RESULT.SUCCESS) {
            status = CHECK_PAYMENT_STATUS.TRANSACTION_SUCCESS;
        } else if (result == CheckPaymentResponse.CHECK_PAYMENT_RESULT.FAILED) {
            status = CHECK_PAYMENT_STATUS.TRANSACTION_FAILED;
        }
        return new AutoValue_CheckPayment(null, status);
    }

    /**
     * The check itself could not be made (no connection, server error).
     */
    public static CheckPayment createFromError(GalvibexThrowable throwable) {
        return new AutoValue_CheckPayment(throwable, CHECK_PAYMENT_STATUS.ERROR);
    }

    /**
     * True only for TRANSACTION_SUCCESS; ERROR and CHECK_TRANSACTION_AGAIN both give false.
     */
    public boolean isSuccess() {
        return CHECK_PAYMENT_STATUS.TRANSACTION_SUCCESS.equals(status());
    }
}
