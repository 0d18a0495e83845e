/*
 * Body of the standard make call: the hash of the provisioned payment plus a CVC that may be null.
 */
package uk.co.galvibex.core.payments.models.body;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;

@AutoValue
public abstract class MakePaymentBody {

    public abstract String hash();

    @Nullable
    public abstract String cvc();

    public static TypeAdapter<MakePaymentBody> typeAdapter(Gson gson) {
        return new AutoValue_MakePaymentBody.GsonTypeAdapter(gson);
    }

    /**
     * The make call for a provisioned payment: its hash and the card's CVC.
     */
    public static MakePaymentBody create(ProvisionResponseLocal provisionResponseLocal, String cvc) {
        // Only the hash is taken from the provision answer, so a null answer throws
        // NullPointerException here; the CVC is passed as given, null included.
        return new AutoValue_MakePaymentBody(provisionResponseLocal.hash(), cvc);
    }
}
