/*
 * Builds the final outcome of a payment from the gathered PaymentDataLocal. create derives the
 * status, hash and error code, and keeps the data itself for callers that need more.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Final outcome of a payment: the make step's status, the payment hash and the data gathered on
 * the way.
 */
@AutoValue
public abstract class PaymentResult {

    public abstract PAYMENT_STATUS status();

    @Nullable
    public abstract String hash();

    @Nullable
    public abstract Integer errorCode();

    public abstract PaymentDataLocal paymentData();

    public enum PAYMENT_STATUS {
        SUCCESS,
        INVALID_CVC,
        PAYMENT_FAILED,
        PAYMENT_REQUIRES_CHECKING,
        POSSIBLE_DUPLICATE,
        CARD_NOT_TOKENISED
    }

    /**
     * The status and error code come from the make response; the hash is the make response's,
     * or else the provision's, which identifies the payment when it is checked later.
     */
    public static PaymentResult create(PaymentDataLocal paymentData) {
        MakePaymentResponseLocal make = paymentData.makePaymentResponseLocal();
        ProvisionResponseLocal provision = paymentData.provisionResponseLocal();
        // The make hash comes first, then the provision hash. Example: make hash null and
        // provision hash "h1" gives "h1"; with neither result present, the hash is null.
        String hash = make != null && make.hash() != null ? make.hash()
                : provision != null ? provision.hash() : null;
        // When no make result exists, the status is PAYMENT_FAILED and the provision's code is
        // reported, which can be NO_ERROR or null.
        if (make == null) {
            Integer errorCode = provision != null ? provision.errorCode() : null;
            return new AutoValue_PaymentResult(PAYMENT_STATUS.PAYMENT_FAILED, hash, errorCode, paymentData);
        }
        return new AutoValue_PaymentResult(make.status(), hash, make.errorCode(), paymentData);
    }

    /**
     * True only for SUCCESS.
     */
    public boolean isSuccess() {
        return PAYMENT_STATUS.SUCCESS.equals(status());
    }
}
