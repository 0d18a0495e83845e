/*
 * Body of the 3-D Secure callback: the PaRes returned by the issuer page and the MD of the
 * challenge, as Payment3dsManager builds it.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Payment3dsCallbackBody {

    public abstract String PaRes();

    public abstract String MD();

    public static TypeAdapter<Payment3dsCallbackBody> typeAdapter(Gson gson) {
        return new AutoValue_Payment3dsCallbackBody.GsonTypeAdapter(gson);
    }
}
