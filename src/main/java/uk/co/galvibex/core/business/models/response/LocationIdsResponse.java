/*
 * One registry entry from JSON: a location id, its revision and the ids of the services offered
 * there. It matches one registry row plus its registry-services rows.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

@AutoValue
public abstract class LocationIdsResponse {

    public abstract Integer id();

    public abstract String revision();

    public abstract List<String> services();

    public static TypeAdapter<LocationIdsResponse> typeAdapter(Gson gson) {
        return new AutoValue_LocationIdsResponse.GsonTypeAdapter(gson);
    }
}
