/*
 * Gson-mapped make response holding only a status string; status is not marked nullable, so the
 * generated constructor rejects a missing value.
 */
package uk.co.galvibex.core.payments.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class MakePaymentResponse {

    public abstract String status();

    public static TypeAdapter<MakePaymentResponse> typeAdapter(Gson gson) {
        return new AutoValue_MakePaymentResponse.GsonTypeAdapter(gson);
    }
}
