/*
 * Immutable JSON record for a service belonging to a business: its unique id, its name and
 * optional custom data. It is decoded through the Gson type adapter, and only customData may be
 * null.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.business.models.CustomData;

@AutoValue
public abstract class BusinessServiceDataResponse {

    @Nullable
    public abstract CustomData customData();

    public abstract String name();

    public abstract String uniqueId();

    public static TypeAdapter<BusinessServiceDataResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessServiceDataResponse.GsonTypeAdapter(gson);
    }
}
