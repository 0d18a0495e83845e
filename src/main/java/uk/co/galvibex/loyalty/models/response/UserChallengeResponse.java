/*
 * One entry of LoyaltyResponse.userChallenges(): a challenge paired with the user's optional
 * progress, level and stamp count. It is not Parcelable, unlike the ChallengeResponse and
 * ProgressResponse it holds.
 */
package uk.co.galvibex.loyalty.models.response;

import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class UserChallengeResponse {

    public abstract ChallengeResponse challenge();

    @Nullable
    public abstract ProgressResponse progress();

    @Nullable
    public abstract Integer level();

    @Nullable
    public abstract Integer stamps();

    public static TypeAdapter<UserChallengeResponse> typeAdapter(Gson gson) {
        return new AutoValue_UserChallengeResponse.GsonTypeAdapter(gson);
    }
}
