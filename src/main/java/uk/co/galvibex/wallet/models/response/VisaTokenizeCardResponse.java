/*
 * Result of a card tokenisation call: the token, a masked card number, the card type, and a
 * signature with its signed-field list and timestamp. CybersourceTokenizer reads only the token,
 * and it does so from raw JSON rather than through this type.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class VisaTokenizeCardResponse {

    public abstract String keyId();

    public abstract String token();

    public abstract String maskedPan();

    public abstract String cardType();

    public abstract String timestamp();

    public abstract String signedFields();

    public abstract String signature();

    public static TypeAdapter<VisaTokenizeCardResponse> typeAdapter(Gson gson) {
        return new AutoValue_VisaTokenizeCardResponse.GsonTypeAdapter(gson);
    }
}
