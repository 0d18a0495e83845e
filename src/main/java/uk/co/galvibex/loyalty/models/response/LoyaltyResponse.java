/*
 * Top-level loyalty payload with two lists read through Gson: the user's challenges and the user's
 * rewards. Unlike most of its parts it is not Parcelable, so it cannot be put into an Intent or
 * Bundle whole.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class LoyaltyResponse {

    public abstract List<UserChallengeResponse> userChallenges();

    public abstract List<UserRewardResponse> userRewards();

    public static TypeAdapter<LoyaltyResponse> typeAdapter(Gson gson) {
        return new AutoValue_LoyaltyResponse.GsonTypeAdapter(gson);
    }
}
