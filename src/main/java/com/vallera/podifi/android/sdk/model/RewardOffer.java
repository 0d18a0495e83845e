/*
 * Key, name and stamp image link of the offer, all as strings.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * The offer that a reward event grants.
 */
public interface RewardOffer {

    String getRewardOfferKey();

    String getName();

    String getStampImageUrl();
}
