/*
 * Parameters of one reward action: a percentage and an item id, plus an optional tag and optional
 * bounds on how many items may be chosen. It sits inside RewardActionResponse and is read through
 * Gson.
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
public abstract class RewardActionDataResponse implements Parcelable {

    @Nullable
    public abstract String tag();

    /**
     * A Float rather than an Integer, so fractional percentages survive parsing.
     */
    public abstract Float percentage();

    @Nullable
    public abstract Integer maxToChoose();

    @Nullable
    public abstract Integer minToChoose();

    public abstract Integer itemId();

    public static TypeAdapter<RewardActionDataResponse> typeAdapter(Gson gson) {
        return new AutoValue_RewardActionDataResponse.GsonTypeAdapter(gson);
    }
}
