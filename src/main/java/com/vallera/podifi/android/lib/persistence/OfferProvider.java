/*
 * Gives lookup access to the offers delivered into the wallet.
 */
package com.vallera.podifi.android.lib.persistence;

import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;

import java.util.Collection;

/**
 * Looks up the offers delivered into the consumer's wallet.
 */
public interface OfferProvider {

    /**
     * Uses the same transaction id that PodifiResource uses to tell deliveries apart.
     */
    OfferDeliveryResource getOffer(String transactionId);

    Collection<OfferDeliveryResource> getOffers();
}
