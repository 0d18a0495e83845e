/*
 * Criteria that count toward progress: an optional minimum spend and lists of tags, location ids
 * and portion ids, read through Gson and Parcelable so they travel with ProgressResponse.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class ProgressToResponse implements Parcelable {

    @Nullable
    public abstract Integer minimumSpend();

    public abstract List<String> tags();

    public abstract List<Integer> locations();

    public abstract List<Integer> portions();

    public static TypeAdapter<ProgressToResponse> typeAdapter(Gson gson) {
        return new AutoValue_ProgressToResponse.GsonTypeAdapter(gson);
    }
}
