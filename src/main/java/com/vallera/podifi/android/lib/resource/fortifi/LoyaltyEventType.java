/*
 * The values are the kinds a LoyaltyEventResource records in its type field.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

/**
 * Kind of a loyalty event: a stamp or points earned, or a reward collected.
 */
public enum LoyaltyEventType {
    STAMP,
    POINTS,
    REWARD
}
