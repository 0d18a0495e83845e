/*
 * Body of the 3-D Secure status query, naming the payment by its hash; Payment3dsManager builds it
 * after the callback succeeds.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Payment3dsStatusBody {

    public abstract String hash();

    public static TypeAdapter<Payment3dsStatusBody> typeAdapter(Gson gson) {
        return new AutoValue_Payment3dsStatusBody.GsonTypeAdapter(gson);
    }
}
