/*
 * Four statuses a wallet offer can have, returned by Offer.getStatus.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Status of an offer delivered into the wallet.
 */
public enum OfferStatus {
    AVAILABLE,
    USED,
    RATED,
    DELETED
}
