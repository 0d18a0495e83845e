/*
 * Value type for one loyalty challenge as read from JSON: its texts and type string, display
 * flags, two Gallery icons, stamp target and limit, availability, the business that runs it and
 * the reward it grants. It and its nested business and reward are all Parcelable, so a whole
 * challenge can be passed between Android components.
 */
package uk.co.galvibex.loyalty.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class ChallengeResponse implements Parcelable {

    /**
     * An Integer here, while RewardResponse.challengeId() is a nullable String, so comparing the
     * two needs a conversion.
     */
    public abstract Integer challengeId();

    public abstract String name();

    public abstract String terms();

    public abstract String friendlyDescription();

    public abstract String shortFriendlyDescription();

    public abstract String friendlyRequirement();

    public abstract String challengeType();

    public abstract Boolean displayProgress();

    public abstract Boolean isVisible();

    public abstract Gallery icon();

    public abstract Gallery iconLocked();

    public abstract Integer requiredStamps();

    public abstract Integer achievableLimit();

    public abstract Availability availability();

    public abstract ChallengeBusinessResponse business();

    public abstract RewardResponse reward();

    public static TypeAdapter<ChallengeResponse> typeAdapter(Gson gson) {
        return new AutoValue_ChallengeResponse.GsonTypeAdapter(gson);
    }
}
