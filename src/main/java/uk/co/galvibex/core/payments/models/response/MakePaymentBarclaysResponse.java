/*
 * Gson-mapped make response carrying the URL of a 3DS page. The generated type adapter reads it
 * from JSON, and create builds one from a 3DS response.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class MakePaymentBarclaysResponse {

    /**
     * Marked nullable, so a response without the URL still builds.
     */
    @Nullable
    public abstract String ascUrl();

    public static TypeAdapter<MakePaymentBarclaysResponse> typeAdapter(Gson gson) {
        return new AutoValue_MakePaymentBarclaysResponse.GsonTypeAdapter(gson);
    }

    /**
     * A make response that sends the user to the 3DS page of the given 3DS response.
     */
    public static MakePaymentBarclaysResponse create(Payment3dsBarclaryResponse payment3dsResponse) {
        // Only ascUrl is copied; the 3DS response's termUrl is dropped.
        return new AutoValue_MakePaymentBarclaysResponse(payment3dsResponse.ascUrl());
    }
}
