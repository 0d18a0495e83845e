/*
 * Value type for the business behind a loyalty challenge, holding its id and name; Gson reads it
 * from JSON, and because it is Parcelable it can be put into Android Intents and Bundles.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class ChallengeBusinessResponse implements Parcelable {

    public abstract Integer businessId();

    public abstract String businessName();

    public static TypeAdapter<ChallengeBusinessResponse> typeAdapter(Gson gson) {
        return new AutoValue_ChallengeBusinessResponse.GsonTypeAdapter(gson);
    }
}
