/*
 * One condition a reward sets: a requirementType string with its RewardRequirementDataResponse
 * parameters. RewardResponse holds a list of these next to its actions.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class RewardRequirementResponse implements Parcelable {

    /**
     * Kept as a plain string, so a requirement type the app does not know still parses.
     */
    public abstract String requirementType();

    public abstract RewardRequirementDataResponse requirementData();

    public static TypeAdapter<RewardRequirementResponse> typeAdapter(Gson gson) {
        return new AutoValue_RewardRequirementResponse.GsonTypeAdapter(gson);
    }
}
