/*
 * A public key in JSON Web Key form. The fields follow that standard: key type, intended use, key
 * id, and for an RSA key the modulus n and exponent e, both as base64url strings.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CybersourceKeysJwkResponse {

    public abstract String kty();

    public abstract String use();

    public abstract String kid();

    public abstract String n();

    public abstract String e();

    public static TypeAdapter<CybersourceKeysJwkResponse> typeAdapter(Gson gson) {
        return new AutoValue_CybersourceKeysJwkResponse.GsonTypeAdapter(gson);
    }
}
