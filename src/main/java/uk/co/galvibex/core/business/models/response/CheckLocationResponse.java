/*
 * JSON wrapper holding one required CheckLocation under the location property, decoded through the
 * Gson type adapter.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.business.models.CheckLocation;

@AutoValue
public abstract class CheckLocationResponse {

    public abstract CheckLocation location();

    public static TypeAdapter<CheckLocationResponse> typeAdapter(Gson gson) {
        return new AutoValue_CheckLocationResponse.GsonTypeAdapter(gson);
    }
}
