/*
 * Request body for attaching a loyalty card number to a bill, built through create and serialised
 * by the adapter that typeAdapter returns.
 */
package uk.co.galvibex.loyalty.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class LoyaltyCardNumberToBillBody {

    public abstract String loyaltyCardNumber();

    public static TypeAdapter<LoyaltyCardNumberToBillBody> typeAdapter(Gson gson) {
        return new AutoValue_LoyaltyCardNumberToBillBody.GsonTypeAdapter(gson);
    }

    public static LoyaltyCardNumberToBillBody create(String loyaltyCardNumber) {
        return new AutoValue_LoyaltyCardNumberToBillBody(loyaltyCardNumber);
    }
}
