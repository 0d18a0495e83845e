/*
 * Bundles one challenge's sixteen values into an immutable object: identity, texts, type, flags,
 * icons, stamp numbers, availability, the owning business and the reward. The constructor throws
 * NullPointerException on the first null argument it meets. Every later method therefore reads the
 * fields directly. equals and hashCode cover the same sixteen fields, so two responses are
 * interchangeable in sets and maps exactly when all of them match.
 */
package uk.co.galvibex.loyalty.models.response;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.Gallery;

/**
 * Any subclass must pass all sixteen values through this constructor, because the fields are final
 * and private.
 */
public abstract class $$AutoValue_ChallengeResponse extends ChallengeResponse {

    private final Integer challengeId;
    private final String name;
    private final String terms;
    private final String friendlyDescription;
    private final String shortFriendlyDescription;
    private final String friendlyRequirement;
    private final String challengeType;
    private final Boolean displayProgress;
    private final Boolean isVisible;
    private final Gallery icon;
    private final Gallery iconLocked;
    private final Integer requiredStamps;
    private final Integer achievableLimit;
    private final Availability availability;
    private final ChallengeBusinessResponse business;
    private final RewardResponse reward;

    /**
     * Arguments are positional and several share a type (eight Strings, three Integers, two
     * Booleans, two Gallery values). Swapping two of the same type compiles and passes the null
     * checks, so callers must keep this exact order.
     */
    public $$AutoValue_ChallengeResponse(
            Integer challengeId,
            String name,
            String terms,
            String friendlyDescription,
            String shortFriendlyDescription,
            String friendlyRequirement,
            String challengeType,
            Boolean displayProgress,
            Boolean isVisible,
            Gallery icon,
            Gallery iconLocked,
            Integer requiredStamps,
            Integer achievableLimit,
            Availability availability,
            ChallengeBusinessResponse business,
            RewardResponse reward) {
        // The checks run in parameter order, so the exception message names the first null
        // argument only, even when several are missing.
        if (challengeId == null) {
            throw new NullPointerException("Null challengeId");
        }
        this.challengeId = challengeId;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (terms == null) {
            throw new NullPointerException("Null terms");
        }
        this.terms = terms;
        if (friendlyDescription == null) {
            throw new NullPointerException("Null friendlyDescription");
        }
        this.friendlyDescription = friendlyDescription;
        if (shortFriendlyDescription == null) {
            throw new NullPointerException("Null shortFriendlyDescription");
        }
        this.shortFriendlyDescription = shortFriendlyDescription;
        if (friendlyRequirement == null) {
            throw new NullPointerException("Null friendlyRequirement");
        }
        this.friendlyRequirement = friendlyRequirement;
        if (challengeType == null) {
            throw new NullPointerException("Null challengeType");
        }
        this.challengeType = challengeType;
        // The two flags are boxed Booleans but are still required here, so a missing flag fails
        // construction instead of defaulting to false.
        if (displayProgress == null) {
            throw new NullPointerException("Null displayProgress");
        }
        this.displayProgress = displayProgress;
        if (isVisible == null) {
            throw new NullPointerException("Null isVisible");
        }
        this.isVisible = isVisible;
        if (icon == null) {
            throw new NullPointerException("Null icon");
        }
        this.icon = icon;
        if (iconLocked == null) {
            throw new NullPointerException("Null iconLocked");
        }
        this.iconLocked = iconLocked;
        // Only presence is checked. Zero, negative or very large stamp counts and limits are
        // stored as given.
        if (requiredStamps == null) {
            throw new NullPointerException("Null requiredStamps");
        }
        this.requiredStamps = requiredStamps;
        if (achievableLimit == null) {
            throw new NullPointerException("Null achievableLimit");
        }
        this.achievableLimit = achievableLimit;
        if (availability == null) {
            throw new NullPointerException("Null availability");
        }
        this.availability = availability;
        if (business == null) {
            throw new NullPointerException("Null business");
        }
        this.business = business;
        if (reward == null) {
            throw new NullPointerException("Null reward");
        }
        this.reward = reward;
    }

    @Override
    public Integer achievableLimit() {
        return achievableLimit;
    }

    @Override
    public Availability availability() {
        return availability;
    }

    @Override
    public ChallengeBusinessResponse business() {
        return business;
    }

    @Override
    public Integer challengeId() {
        return challengeId;
    }

    @Override
    public String challengeType() {
        return challengeType;
    }

    @Override
    public Boolean displayProgress() {
        return displayProgress;
    }

    @Override
    public String friendlyDescription() {
        return friendlyDescription;
    }

    @Override
    public String friendlyRequirement() {
        return friendlyRequirement;
    }

    @Override
    public Gallery icon() {
        return icon;
    }

    @Override
    public Gallery iconLocked() {
        return iconLocked;
    }

    @Override
    public Boolean isVisible() {
        return isVisible;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Integer requiredStamps() {
        return requiredStamps;
    }

    @Override
    public RewardResponse reward() {
        return reward;
    }

    @Override
    public String shortFriendlyDescription() {
        return shortFriendlyDescription;
    }

    @Override
    public String terms() {
        return terms;
    }

    /**
     * Strings are concatenated with String.valueOf semantics, so nested objects appear through
     * their own toString output. Field order here matches the declaration order.
     */
    @Override
    public String toString() {
        return "ChallengeResponse{"
                + "challengeId=" + challengeId + ", "
                + "name=" + name + ", "
                + "terms=" + terms + ", "
                + "friendlyDescription=" + friendlyDescription + ", "
                + "shortFriendlyDescription=" + shortFriendlyDescription + ", "
                + "friendlyRequirement=" + friendlyRequirement + ", "
                + "challengeType=" + challengeType + ", "
                + "displayProgress=" + displayProgress + ", "
                + "isVisible=" + isVisible + ", "
                + "icon=" + icon + ", "
                + "iconLocked=" + iconLocked + ", "
                + "requiredStamps=" + requiredStamps + ", "
                + "achievableLimit=" + achievableLimit + ", "
                + "availability=" + availability + ", "
                + "business=" + business + ", "
                + "reward=" + reward
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ChallengeResponse subtype qualifies, and the other side is read through its
        // accessors rather than its fields.
        if (o instanceof ChallengeResponse) {
            ChallengeResponse that = (ChallengeResponse) o;
            // The comparisons short-circuit left to right, so a cheap mismatch on challengeId
            // stops the check early. icon, iconLocked, availability, business and reward compare
            // through their own equals. Two challenges are therefore equal only if those types
            // define value equality.
            return (this.challengeId.equals(that.challengeId()))
                    && (this.name.equals(that.name()))
                    && (this.terms.equals(that.terms()))
                    && (this.friendlyDescription.equals(that.friendlyDescription()))
                    && (this.shortFriendlyDescription.equals(that.shortFriendlyDescription()))
                    && (this.friendlyRequirement.equals(that.friendlyRequirement()))
                    && (this.challengeType.equals(that.challengeType()))
                    && (this.displayProgress.equals(that.displayProgress()))
                    && (this.isVisible.equals(that.isVisible()))
                    && (this.icon.equals(that.icon()))
                    && (this.iconLocked.equals(that.iconLocked()))
                    && (this.requiredStamps.equals(that.requiredStamps()))
                    && (this.achievableLimit.equals(that.achievableLimit()))
                    && (this.availability.equals(that.availability()))
                    && (this.business.equals(that.business()))
                    && (this.reward.equals(that.reward()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in with the same multiply-by-1000003-then-XOR step used by equals'
        // field order. Equal objects, which have equal fields, get equal hashes.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= challengeId.hashCode();
        h$ *= 1000003;
        h$ ^= name.hashCode();
        h$ *= 1000003;
        h$ ^= terms.hashCode();
        h$ *= 1000003;
        h$ ^= friendlyDescription.hashCode();
        h$ *= 1000003;
        h$ ^= shortFriendlyDescription.hashCode();
        h$ *= 1000003;
        h$ ^= friendlyRequirement.hashCode();
        h$ *= 1000003;
        h$ ^= challengeType.hashCode();
        h$ *= 1000003;
        h$ ^= displayProgress.hashCode();
        h$ *= 1000003;
        h$ ^= isVisible.hashCode();
        h$ *= 1000003;
        h$ ^= icon.hashCode();
        h$ *= 1000003;
        h$ ^= iconLocked.hashCode();
        h$ *= 1000003;
        h$ ^= requiredStamps.hashCode();
        h$ *= 1000003;
        h$ ^= achievableLimit.hashCode();
        h$ *= 1000003;
        h$ ^= availability.hashCode();
        h$ *= 1000003;
        h$ ^= business.hashCode();
        h$ *= 1000003;
        // reward is mixed in last and is not multiplied again, so a change in its hash shifts the
        // result directly.
        h$ ^= reward.hashCode();
        return h$;
    }

}
