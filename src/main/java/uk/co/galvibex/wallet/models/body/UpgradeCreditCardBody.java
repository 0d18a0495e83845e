/*
 * Request body for upgrading a stored card. create starts it from the card's id and stored expiry
 * with both token fields null. The gateway tokenizers then fill the live or sandbox token through
 * the with methods, each returning a body with that token set.
 */
package uk.co.galvibex.wallet.models.body;

import uk.co.galvibex.core.classes.CreditCard;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class UpgradeCreditCardBody {

    public abstract Integer cardId();

    /**
     * Null until the live tokenizer step runs, and null whenever that environment is off.
     */
    @Nullable
    public abstract String cybersourceToken();

    @Nullable
    public abstract String cybersourceStagingToken();

    public abstract String expiryMonth();

    public abstract String expiryYear();

    public abstract UpgradeCreditCardBody withCybersourceToken(String cybersourceToken);

    public abstract UpgradeCreditCardBody withCybersourceStagingToken(String cybersourceStagingToken);

    public static TypeAdapter<UpgradeCreditCardBody> typeAdapter(Gson gson) {
        return new AutoValue_UpgradeCreditCardBody.GsonTypeAdapter(gson);
    }

    /**
     * Starts from the stored card; the gateway tokenizers add the new token.
     */
    public static UpgradeCreditCardBody create(CreditCard card) {
        // The expiry comes from the stored CreditCard, not from the UpgradeCardBody the user
        // typed, so a newly entered expiry does not reach this body. A card with a null id or
        // expiry passes that null through unchecked.
        return new AutoValue_UpgradeCreditCardBody(card.getCardId(), null, null, card.getExpiryMonth(), card.getExpiryYear());
    }
}
