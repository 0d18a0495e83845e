/*
 * Request body for tokenising a card. It pairs a key id with a nested CybsersourceTokenCardInfo
 * that holds the full card number, card type and expiry.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CybersourceTokenizeCardBody {

    public abstract String keyId();

    public abstract CybsersourceTokenCardInfo cardInfo();

    public static TypeAdapter<CybersourceTokenizeCardBody> typeAdapter(Gson gson) {
        return new AutoValue_CybersourceTokenizeCardBody.GsonTypeAdapter(gson);
    }

    /**
     * The expiry values become the nested object's cardExpirationMonth and cardExpirationYear, in
     * that order. Every argument is stored as given, with no check or formatting.
     */
    public static CybersourceTokenizeCardBody create(String keyId, String cardNumber, String cardType,
                                                     String expiryMonth, String expiryYear) {
        return new AutoValue_CybersourceTokenizeCardBody(keyId,
                new AutoValue_CybsersourceTokenCardInfo(cardNumber, cardType, expiryMonth, expiryYear));
    }
}
