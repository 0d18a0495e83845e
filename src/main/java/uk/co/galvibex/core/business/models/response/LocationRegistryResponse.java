/*
 * JSON wrapper holding the list of registry entries, each a location id with its revision and
 * service ids, decoded through Gson.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

@AutoValue
public abstract class LocationRegistryResponse {

    public abstract List<LocationIdsResponse> locations();

    public static TypeAdapter<LocationRegistryResponse> typeAdapter(Gson gson) {
        return new AutoValue_LocationRegistryResponse.GsonTypeAdapter(gson);
    }
}
