/*
 * One action a reward performs: a type string paired with its RewardActionDataResponse parameters,
 * read through Gson and Parcelable as part of RewardResponse.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class RewardActionResponse implements Parcelable {

    /**
     * A plain string, not an enum, so a type the app does not know still parses.
     */
    public abstract String actionType();

    public abstract RewardActionDataResponse actionData();

    public static TypeAdapter<RewardActionResponse> typeAdapter(Gson gson) {
        return new AutoValue_RewardActionResponse.GsonTypeAdapter(gson);
    }
}
