/*
 * Server reply to a request to show the tab secret. RequestPermissionModel.create copies its
 * secretUserId.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class ShowTabSecretResponse {

    public static TypeAdapter<ShowTabSecretResponse> typeAdapter(Gson gson) {
        return new AutoValue_ShowTabSecretResponse.GsonTypeAdapter(gson);
    }

    public abstract Integer secretUserId();
}
