/*
 * Immutable business record decoded from JSON through Gson. Of its id, name and logo gallery, only
 * logos may be absent. BusinessEntity.create copies it into the cache.
 */
package uk.co.galvibex.core.business.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.business.models.Gallery;

@AutoValue
public abstract class BusinessResponse {

    public abstract Integer id();

    @Nullable
    public abstract Gallery logos();

    public abstract String name();

    public static TypeAdapter<BusinessResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessResponse.GsonTypeAdapter(gson);
    }
}
