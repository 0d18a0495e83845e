/*
 * Request body of the payment check call: a single hash, built through create and written by Gson
 * with the generated adapter.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class CheckPaymentBody {

    public abstract String hash();

    public static TypeAdapter<CheckPaymentBody> typeAdapter(Gson gson) {
        return new AutoValue_CheckPaymentBody.GsonTypeAdapter(gson);
    }

    public static CheckPaymentBody create(String hash) {
        return new AutoValue_CheckPaymentBody(hash);
    }
}
