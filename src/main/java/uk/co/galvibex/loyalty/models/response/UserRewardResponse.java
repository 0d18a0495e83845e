/*
 * One reward the user holds, from LoyaltyResponse.userRewards(): the challenge it came from,
 * optional progress, its own id, its lifecycle times, optional terms and its product types. It is
 * Parcelable, so a single reward can be passed between Android components.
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
public abstract class UserRewardResponse implements Parcelable {

    public abstract ChallengeResponse challenge();

    @Nullable
    public abstract ProgressResponse progress();

    public abstract String userRewardId();

    public abstract Long created();

    public abstract Long updated();

    @Nullable
    public abstract Long redeemed();

    public abstract Long expires();

    @Nullable
    public abstract String terms();

    public abstract List<String> productTypes();

    public static TypeAdapter<UserRewardResponse> typeAdapter(Gson gson) {
        return new AutoValue_UserRewardResponse.GsonTypeAdapter(gson);
    }
}
