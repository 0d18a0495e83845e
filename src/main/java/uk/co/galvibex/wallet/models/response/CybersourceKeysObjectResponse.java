/*
 * One tokenisation key: its keyId, which is the kind of id CybersourceTokenizeCardBody carries,
 * and optionally the same key as a JWK.
 */
package uk.co.galvibex.wallet.models.response;

import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CybersourceKeysObjectResponse {

    public abstract String keyId();

    /**
     * May be null, so any reader must check it before using its fields.
     */
    @Nullable
    public abstract CybersourceKeysJwkResponse jwk();

    public static TypeAdapter<CybersourceKeysObjectResponse> typeAdapter(Gson gson) {
        return new AutoValue_CybersourceKeysObjectResponse.GsonTypeAdapter(gson);
    }
}
