/*
 * Immutable JSON record holding one required payment capability flag for a location, decoded
 * through Gson.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class PaymentDetailsResponse {

    public abstract Boolean supportsApplePay();

    public static TypeAdapter<PaymentDetailsResponse> typeAdapter(Gson gson) {
        return new AutoValue_PaymentDetailsResponse.GsonTypeAdapter(gson);
    }
}
