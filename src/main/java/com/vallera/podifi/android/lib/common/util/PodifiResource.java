/*
 * Wraps either an offer delivery or a loyalty scheme balance behind one type. get rejects
 * everything else, so the rest of the class can cast freely. Identity for equals and hashCode
 * comes from the transaction id of a delivery or the scheme key of a balance.
 */
package com.vallera.podifi.android.lib.common.util;

import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

/**
 * A wallet entry, either an offer delivery or a loyalty scheme balance. Two entries are the same
 * when they are of the same kind and have the same transaction id (deliveries) or scheme key
 * (balances).
 */
public class PodifiResource {

    /**
     * Always an OfferDeliveryResource or a LoyaltySchemeBalanceResource, because only get calls
     * the constructor.
     */
    private final Object resource;

    private PodifiResource(Object resource) {
        this.resource = resource;
    }

    /**
     * Null for anything that is not a wallet entry.
     */
    public static PodifiResource get(Object resource) {
        if (resource instanceof OfferDeliveryResource || resource instanceof LoyaltySchemeBalanceResource) {
            return new PodifiResource(resource);
        }
        return null;
    }

    public boolean isOfferDelivery() {
        return resource instanceof OfferDeliveryResource;
    }

    public boolean isLoyaltySchemeBalance() {
        return resource instanceof LoyaltySchemeBalanceResource;
    }

    /**
     * The scheme key of a balance; null for a delivery.
     */
    public String getKey() {
        if (isLoyaltySchemeBalance()) {
            final LoyaltySchemeBalanceResource balance = (LoyaltySchemeBalanceResource) resource;
            // A balance with no scheme has no key, and then equals treats it as matching nothing.
            return balance.getLoyaltyScheme() != null ? balance.getLoyaltyScheme().getLoyaltySchemeKey() : null;
        }
        return null;
    }

    public String getTransactionId() {
        if (isOfferDelivery()) {
            return ((OfferDeliveryResource) resource).getTransactionId();
        }
        // Anything that is not a delivery must be a balance, given the constructor rule.
        return ((LoyaltySchemeBalanceResource) resource).getTransactionId();
    }

    public Object getResource() {
        return resource;
    }

    public <T> T getAs(Class<T> type) {
        // Throws ClassCastException when the entry is not of the requested type.
        return type.cast(resource);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PodifiResource)) return false;
        final PodifiResource other = (PodifiResource) o;
        // A delivery and a balance are never equal, even if their ids match.
        if (isOfferDelivery() != other.isOfferDelivery()) {
            return false;
        }
        // For example, two balances with scheme key "k" are equal even when their transaction ids
        // differ.
        final String id = isOfferDelivery() ? getTransactionId() : getKey();
        final String otherId = other.isOfferDelivery() ? other.getTransactionId() : other.getKey();
        // A null id matches nothing, so two wrappers with null ids are equal only if they are the
        // same instance.
        return id != null && id.equals(otherId);
    }

    @Override
    public int hashCode() {
        final String id = isOfferDelivery() ? getTransactionId() : getKey();
        // Uses the same id as equals, so equal entries hash alike. A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(resource);
    }
}
