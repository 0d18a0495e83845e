/*
 * Response to finishing a Barclays card add, carrying the card that was created. Gson reads it
 * through the adapter that typeAdapter returns.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.classes.CreditCard;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class AddCardBarclaysFinishResponse {

    public abstract CreditCard card();

    public static TypeAdapter<AddCardBarclaysFinishResponse> typeAdapter(Gson gson) {
        return new AutoValue_AddCardBarclaysFinishResponse.GsonTypeAdapter(gson);
    }
}
