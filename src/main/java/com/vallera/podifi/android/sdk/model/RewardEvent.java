/*
 * Getters for a reward event: its key, type, name, screen as text, granted offer and message.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * An event of a reward tier.
 */
public interface RewardEvent {

    String getRewardEventKey();

    RewardEventType getType();

    String getName();

    String getScreen();

    RewardOffer getRewardOffer();

    String getMessage();
}
