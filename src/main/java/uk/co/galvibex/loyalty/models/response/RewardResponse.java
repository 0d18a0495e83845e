/*
 * Value type for one loyalty reward as read from JSON: identity, names and texts, gallery,
 * availability, redemption flags, expiry and voucher data, plus the actions it performs and the
 * requirements it sets. It is reached through ChallengeResponse.reward(), and it and its nested
 * parts are Parcelable.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class RewardResponse implements Parcelable {

    public abstract Integer rewardId();

    public abstract String rewardName();

    public abstract Boolean allowMultipleRedemptions();

    public abstract Availability availability();

    public abstract Boolean exclusive();

    public abstract String friendlyName();

    public abstract String friendlyDescription();

    /**
     * A Long, while expiresAfter is kept as a String and is not parsed here.
     */
    public abstract Long updatedOn();

    public abstract Integer businessId();

    public abstract String expiresAfter();

    public abstract String voucherData();

    public abstract Gallery gallery();

    public abstract String terms();

    public abstract Integer weight();

    /**
     * A nullable String, although ChallengeResponse.challengeId() is an Integer.
     */
    @Nullable
    public abstract String challengeId();

    @Nullable
    public abstract Boolean applyOnly();

    /**
     * Both lists are declared non-null; an empty list means the reward has no actions or no
     * requirements.
     */
    public abstract List<RewardActionResponse> actions();

    public abstract List<RewardRequirementResponse> requirements();

    public static TypeAdapter<RewardResponse> typeAdapter(Gson gson) {
        return new AutoValue_RewardResponse.GsonTypeAdapter(gson);
    }
}
