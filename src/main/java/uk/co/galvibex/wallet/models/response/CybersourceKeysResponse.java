/*
 * Keys and endpoints for both tokenisation environments. The live key and tokenisationUri are not
 * marked nullable, while keyStaging and tokenisationUriStaging are, so the sandbox path must cope
 * with their absence. CybersourceTokenizer fetches this once per call and shares it between both
 * environments.
 */
package uk.co.galvibex.wallet.models.response;

import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CybersourceKeysResponse {

    public abstract CybersourceKeysObjectResponse key();

    public abstract String tokenisationUri();

    @Nullable
    public abstract CybersourceKeysObjectResponse keyStaging();

    @Nullable
    public abstract String tokenisationUriStaging();

    public static TypeAdapter<CybersourceKeysResponse> typeAdapter(Gson gson) {
        return new AutoValue_CybersourceKeysResponse.GsonTypeAdapter(gson);
    }
}
