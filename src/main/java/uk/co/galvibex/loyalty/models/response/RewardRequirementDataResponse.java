/*
 * Parameters of one reward requirement: an item id plus an optional tag, optional choice bounds
 * and an optional spend range. It has the same item and choice fields as RewardActionDataResponse
 * but adds minSpend and maxSpend.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class RewardRequirementDataResponse implements Parcelable {

    public abstract Integer itemId();

    @Nullable
    public abstract String tag();

    @Nullable
    public abstract Integer minToChoose();

    @Nullable
    public abstract Integer maxToChoose();

    /**
     * Both spend bounds are nullable Floats, so either end of the range may be absent on its own.
     */
    @Nullable
    public abstract Float minSpend();

    @Nullable
    public abstract Float maxSpend();

    public static TypeAdapter<RewardRequirementDataResponse> typeAdapter(Gson gson) {
        return new AutoValue_RewardRequirementDataResponse.GsonTypeAdapter(gson);
    }
}
