/*
 * JSON wrapper whose businesses property maps each business id to its BusinessResponse, decoded
 * through the Gson type adapter.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.Map;

@AutoValue
public abstract class BusinessesResponse {

    public abstract Map<Integer, BusinessResponse> businesses();

    public static TypeAdapter<BusinessesResponse> typeAdapter(Gson gson) {
        return new AutoValue_BusinessesResponse.GsonTypeAdapter(gson);
    }
}
