/*
 * Two scheme states, OPEN or CLOSED, returned by LoyaltyScheme.getState.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * State of a loyalty scheme.
 */
public enum LoyaltySchemeState {
    OPEN,
    CLOSED
}
