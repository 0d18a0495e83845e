/*
 * Feedback on a closed tab: a thumb value, either "up" or "down", and an optional message. The tab
 * user id is added later by making a copy.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Feedback on a closed tab. The tab user id is filled in by the manager with withBillTabUserId,
 * so create() starts with a placeholder.
 */
public abstract class FeedbackBody {

    public static final String THUMB_UP = "up";
    public static final String THUMB_DOWN = "down";

    public static FeedbackBody create(String thumb, @Nullable String message) {
        // -1 means the tab user id has not been set yet. A body sent before withBillTabUserId is
        // called would carry -1.
        return new AutoValue_FeedbackBody(-1, thumb, message);
    }

    public static TypeAdapter<FeedbackBody> typeAdapter(Gson gson) {
        return new AutoValue_FeedbackBody.GsonTypeAdapter(gson);
    }

    public abstract Integer billTabUserId();

    public abstract String thumb();

    @Nullable
    public abstract String message();

    public abstract FeedbackBody withBillTabUserId(Integer billTabUserId);
}
