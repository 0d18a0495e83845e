/*
 * Progress of a user toward a challenge or reward: a current progress count that is always
 * declared, plus an optional level and an optional description of what counts toward progress.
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
public abstract class ProgressResponse implements Parcelable {

    /**
     * Null when the payload gives no criteria, so callers check it before reading its lists.
     */
    @Nullable
    public abstract ProgressToResponse toProgress();

    public abstract Integer currentProgress();

    @Nullable
    public abstract Integer level();

    public static TypeAdapter<ProgressResponse> typeAdapter(Gson gson) {
        return new AutoValue_ProgressResponse.GsonTypeAdapter(gson);
    }
}
