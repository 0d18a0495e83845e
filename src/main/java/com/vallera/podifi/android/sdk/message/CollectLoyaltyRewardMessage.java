/*
 * Reports whether a loyalty reward was collected, and echoes back the scheme and reward tier that
 * collectLoyaltyReward was given.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

/**
 * Result of collecting a loyalty reward.
 */
public class CollectLoyaltyRewardMessage extends BaseMessage {

    /**
     * Only two outcomes, so a network failure can show up only as FAILED here, unlike most other
     * results.
     */
    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final LoyaltyScheme loyaltyScheme;
    private final RewardTier rewardTier;

    public CollectLoyaltyRewardMessage(Type type, LoyaltyScheme loyaltyScheme, RewardTier rewardTier) {
        this.type = type;
        this.loyaltyScheme = loyaltyScheme;
        this.rewardTier = rewardTier;
    }

    public Type getType() {
        return type;
    }

    public LoyaltyScheme getLoyaltyScheme() {
        return loyaltyScheme;
    }

    public RewardTier getRewardTier() {
        return rewardTier;
    }

    @Override
    public String toString() {
        // All three fields and errorMessage go through %s, so nulls print as "null" rather than
        // throwing.
        return String.format("[%s type: %s loyaltyScheme: %s rewardTier: %s errorMessage: %s]", getClass().getName(), type, loyaltyScheme, rewardTier, errorMessage);
    }
}
