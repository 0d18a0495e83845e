/*
 * Adds copy-on-change methods to the general payment-data pair. Each one returns a new instance
 * with one response replaced and the other carried over, so existing instances are never altered.
 */
package uk.co.galvibex.core.payments.models.local;

public final class AutoValue_PaymentDataLocal extends $AutoValue_PaymentDataLocal {
    public AutoValue_PaymentDataLocal(
            ProvisionResponseLocal provisionResponseLocal,
            MakePaymentResponseLocal makePaymentResponseLocal) {
        super(provisionResponseLocal, makePaymentResponseLocal);
    }

    @Override
    public final PaymentDataLocal withMakePaymentResponseLocal(MakePaymentResponseLocal value) {
        // Chaining withProvisionResponseLocal and then this method fills an empty pair in two
        // steps, creating a new object at each step.
        return new AutoValue_PaymentDataLocal(provisionResponseLocal(), value);
    }

    @Override
    public final PaymentDataLocal withProvisionResponseLocal(ProvisionResponseLocal value) {
        return new AutoValue_PaymentDataLocal(value, makePaymentResponseLocal());
    }
}
