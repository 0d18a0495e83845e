/*
 * Reduces a Barclays provision answer to the payment hash; it can be built from a raw hash or from
 * the server response, whose hash is copied as it is.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import uk.co.galvibex.core.payments.models.response.ProvisionBarclaysResponse;

/**
 * Result of a Barclays provision: the hash of the provisioned payment.
 */
@AutoValue
public abstract class BarclaysProvisionResponseLocal implements ProvisionResponseLocalInterface {

    @Nullable
    public abstract String hash();

    public static BarclaysProvisionResponseLocal create(String hash) {
        return new AutoValue_BarclaysProvisionResponseLocal(hash);
    }

    public static BarclaysProvisionResponseLocal create(ProvisionBarclaysResponse response) {
        // A null response throws NullPointerException here, while a null hash inside the response
        // is allowed.
        return new AutoValue_BarclaysProvisionResponseLocal(response.hash());
    }
}
