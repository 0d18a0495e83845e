/*
 * Two tier kinds, returned by RewardTier.getType.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Kind of a reward tier.
 */
public enum RewardTierType {
    SINGLE,
    REPEAT
}
