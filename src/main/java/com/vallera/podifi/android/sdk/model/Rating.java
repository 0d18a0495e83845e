/*
 * Three rating values, returned by Offer.getOfferRating.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * The consumer's rating of a used offer.
 */
public enum Rating {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
