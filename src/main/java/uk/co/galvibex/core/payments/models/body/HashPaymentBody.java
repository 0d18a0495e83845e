/*
 * Same single-hash shape as CheckPaymentBody but a separate type, used as the body of the Barclays
 * make call.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class HashPaymentBody {

    public abstract String hash();

    public static TypeAdapter<HashPaymentBody> typeAdapter(Gson gson) {
        return new AutoValue_HashPaymentBody.GsonTypeAdapter(gson);
    }

    public static HashPaymentBody create(String hash) {
        return new AutoValue_HashPaymentBody(hash);
    }
}
