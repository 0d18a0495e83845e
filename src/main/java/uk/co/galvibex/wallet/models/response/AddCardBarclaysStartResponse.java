/*
 * Response to starting a Barclays card add. redirectUrl is the page to open, and
 * transactionReference must be kept and sent back later in an AddCardBarclayFinishBody.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class AddCardBarclaysStartResponse {

    public abstract String redirectUrl();

    public abstract String transactionReference();

    public static TypeAdapter<AddCardBarclaysStartResponse> typeAdapter(Gson gson) {
        return new AutoValue_AddCardBarclaysStartResponse.GsonTypeAdapter(gson);
    }
}
