/*
 * Four ways stamps can be collected, returned by LoyaltyScheme.getCollectionType.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * How the stamps of a scheme are collected.
 */
public enum LoyaltySchemeCollectionType {
    SURPRISE,
    ANY,
    UNIQUE,
    ORDERED
}
