/*
 * Request body sent to save a new card. create builds it from a CreditCardTokenizationModel with
 * both token fields null, and the gateway tokenizers then fill those fields through the with
 * methods, each of which returns a body with that token set.
 */
package uk.co.galvibex.wallet.models.body;

import uk.co.galvibex.wallet.models.local.CreditCardTokenizationModel;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class AddCreditCardBody {

    public abstract String firstSixDigits();

    public abstract String lastFourDigits();

    public abstract String expiryMonth();

    public abstract String expiryYear();

    public abstract String cardName();

    /**
     * Stays null until the live tokenizer step runs, and stays null when that environment is
     * switched off.
     */
    @Nullable
    public abstract String cybersourceToken();

    @Nullable
    public abstract String cybersourceStagingToken();

    /**
     * Never null when built through create, since both flags are forced to true or false there.
     */
    public abstract Boolean isDefault();

    public abstract Boolean isSavedForLater();

    public abstract AddCreditCardBody withCybersourceToken(String cybersourceToken);

    public abstract AddCreditCardBody withCybersourceStagingToken(String cybersourceStagingToken);

    public static TypeAdapter<AddCreditCardBody> typeAdapter(Gson gson) {
        return new AutoValue_AddCreditCardBody.GsonTypeAdapter(gson);
    }

    /**
     * Only the first six and last four digits leave the device; the card number itself goes to
     * the tokenisation service, whose token the gateway tokenizers add with the with methods.
     */
    public static AddCreditCardBody create(CreditCardTokenizationModel model) {
        // A null cardName becomes an empty string, and each flag is true only when it is exactly
        // Boolean.TRUE. So a model with null isDefault and null saveCard yields false and false.
        return new AutoValue_AddCreditCardBody(model.first6Digits(), model.last4Digits(), model.expiryMonth(),
                model.expiryYear(), model.cardName() == null ? "" : model.cardName(), null, null,
                Boolean.TRUE.equals(model.isDefault()), Boolean.TRUE.equals(model.saveCard()));
    }
}
