/*
 * Immutable record of how far a Barclays payment has got. create starts it with only the provision
 * result, and each with method returns a copy with one field replaced, as when the make step adds
 * its result.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * What a Barclays payment has gathered so far: the provision result and, once made, the make
 * result.
 */
@AutoValue
public abstract class BarclaysPaymentDataLocal {

    @Nullable
    public abstract BarclaysProvisionResponseLocal provisionResponseLocal();

    @Nullable
    public abstract BarclaysMakePaymentResponseLocal makePaymentResponseLocal();

    /**
     * Implemented by AutoValue; returns a new instance and leaves this one unchanged.
     */
    public abstract BarclaysPaymentDataLocal withMakePaymentResponseLocal(BarclaysMakePaymentResponseLocal value);

    public abstract BarclaysPaymentDataLocal withProvisionResponseLocal(BarclaysProvisionResponseLocal value);

    public static BarclaysPaymentDataLocal create(BarclaysProvisionResponseLocal provisionResponseLocal) {
        return new AutoValue_BarclaysPaymentDataLocal(provisionResponseLocal, null);
    }
}
