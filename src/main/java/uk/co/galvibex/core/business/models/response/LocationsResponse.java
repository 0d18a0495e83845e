/*
 * JSON wrapper for a list of full location records, each decoded by LocationResponse's type
 * adapter through the shared Gson.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

@AutoValue
public abstract class LocationsResponse {

    public abstract List<LocationResponse> locations();

    public static TypeAdapter<LocationsResponse> typeAdapter(Gson gson) {
        return new AutoValue_LocationsResponse.GsonTypeAdapter(gson);
    }
}
