/*
 * Request body that names a new tab at a business location. CreateTab and CreateTabBarclays build
 * it from their own locationId and tabName.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class CreateTabBody {

    public static CreateTabBody create(Integer businessLocationId, String name) {
        return new AutoValue_CreateTabBody(businessLocationId, name);
    }

    public static TypeAdapter<CreateTabBody> typeAdapter(Gson gson) {
        return new AutoValue_CreateTabBody.GsonTypeAdapter(gson);
    }

    public abstract Integer businessLocationId();

    public abstract String name();
}
