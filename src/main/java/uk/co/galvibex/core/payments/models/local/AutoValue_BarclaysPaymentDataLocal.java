/*
 * Completes the Barclays payment-data pair with copy methods. Each with-method returns a new
 * instance that takes the given value for one response and carries the other over through its
 * accessor, leaving the receiver unchanged.
 */
package uk.co.galvibex.core.payments.models.local;

public final class AutoValue_BarclaysPaymentDataLocal extends $AutoValue_BarclaysPaymentDataLocal {
    public AutoValue_BarclaysPaymentDataLocal(
            BarclaysProvisionResponseLocal provisionResponseLocal,
            BarclaysMakePaymentResponseLocal makePaymentResponseLocal) {
        super(provisionResponseLocal, makePaymentResponseLocal);
    }

    @Override
    public final BarclaysPaymentDataLocal withMakePaymentResponseLocal(BarclaysMakePaymentResponseLocal value) {
        // Passing null clears the make-payment response in the copy, since the base constructor
        // accepts nulls.
        return new AutoValue_BarclaysPaymentDataLocal(provisionResponseLocal(), value);
    }

    @Override
    public final BarclaysPaymentDataLocal withProvisionResponseLocal(BarclaysProvisionResponseLocal value) {
        return new AutoValue_BarclaysPaymentDataLocal(value, makePaymentResponseLocal());
    }
}
