/*
 * Three event kinds, returned by RewardEvent.getType.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Kind of a reward event.
 */
public enum RewardEventType {
    OFFER,
    MESSAGE,
    SCREEN
}
