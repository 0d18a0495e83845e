/*
 * Gson-mapped provision answer carrying the payment hash and a gateway string, both optional, read
 * through the generated type adapter.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class ProvisionBarclaysResponse {

    @Nullable
    public abstract String hash();

    @Nullable
    public abstract String gateway();

    public static TypeAdapter<ProvisionBarclaysResponse> typeAdapter(Gson gson) {
        return new AutoValue_ProvisionBarclaysResponse.GsonTypeAdapter(gson);
    }
}
