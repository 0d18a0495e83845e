/*
 * Response to attaching a loyalty card to a bill. It has no factory, so values come from parsing
 * through the adapter that typeAdapter returns.
 */
package uk.co.galvibex.loyalty.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class LoyaltyCardNumberToBillResponse {

    public abstract String status();

    public static TypeAdapter<LoyaltyCardNumberToBillResponse> typeAdapter(Gson gson) {
        return new AutoValue_LoyaltyCardNumberToBillResponse.GsonTypeAdapter(gson);
    }
}
