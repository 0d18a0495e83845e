/*
 * Card details nested inside CybersourceTokenizeCardBody, including the full card number. It has
 * no factory of its own, so instances come from CybersourceTokenizeCardBody.create.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CybsersourceTokenCardInfo {

    public abstract String cardNumber();

    public abstract String cardType();

    public abstract String cardExpirationMonth();

    public abstract String cardExpirationYear();

    public static TypeAdapter<CybsersourceTokenCardInfo> typeAdapter(Gson gson) {
        return new AutoValue_CybsersourceTokenCardInfo.GsonTypeAdapter(gson);
    }
}
