/*
 * Getters for a tier's key, type, auto-trigger flag, name, events and point value as an int.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * A reward tier of a loyalty scheme.
 */
public interface RewardTier {

    String getRewardTierKey();

    RewardTierType getType();

    boolean isAutoTrigger();

    String getName();

    List<RewardEvent> getRewardEvents();

    int getPointValue();
}
