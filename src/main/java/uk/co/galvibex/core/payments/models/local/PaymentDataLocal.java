/*
 * Immutable holder of a payment's provision and make results. Each step adds its result through a
 * with-method that returns a new instance. The two 3DS helpers rebuild the chosen result with its
 * 3DS outcome and swap the rebuilt result in.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * What a payment has gathered so far: the provision result and, once made, the make result.
 */
@AutoValue
public abstract class PaymentDataLocal {

    /**
     * Typed to the gateway's own provision result, e.g. a module's subclass of
     * ProvisionResponseLocal.
     */
    @Nullable
    public abstract <T extends ProvisionResponseLocal> T provisionResponseLocal();

    @Nullable
    public abstract MakePaymentResponseLocal makePaymentResponseLocal();

    public abstract PaymentDataLocal withMakePaymentResponseLocal(MakePaymentResponseLocal value);

    public abstract PaymentDataLocal withProvisionResponseLocal(ProvisionResponseLocal value);

    /**
     * Each create fills one side and leaves the other null, to be added later through the matching
     * with-method.
     */
    public static PaymentDataLocal create(ProvisionResponseLocal provisionResponseLocal) {
        return new AutoValue_PaymentDataLocal(provisionResponseLocal, null);
    }

    public static PaymentDataLocal create(MakePaymentResponseLocal makePaymentResponseLocal) {
        return new AutoValue_PaymentDataLocal(null, makePaymentResponseLocal);
    }

    /**
     * Needs a make result already present; with none, makePaymentResponseLocal() is null and the
     * call throws.
     */
    public PaymentDataLocal withMakePayment3dsResult(Payment3dsResult payment3dsResult) {
        return withMakePaymentResponseLocal(makePaymentResponseLocal().withPayment3dsResult(payment3dsResult));
    }

    /**
     * Needs a provision result already present; the copy comes from that result's own
     * withPayment3dsResult.
     */
    public PaymentDataLocal withProvisionPayment3dsResult(Payment3dsResult payment3dsResult) {
        return withProvisionResponseLocal(provisionResponseLocal().withPayment3dsResult(payment3dsResult));
    }
}
