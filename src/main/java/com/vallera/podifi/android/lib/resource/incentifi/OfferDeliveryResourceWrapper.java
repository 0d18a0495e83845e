/*
 * Unwraps the delivery from its JSON envelope; offerDelivery stays null when the key is missing.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON envelope {"offerDelivery": ...} of an updated delivery.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferDeliveryResourceWrapper {

    /**
     * Read as the concrete OfferDeliveryResource, so its synchronization state starts null.
     */
    private OfferDeliveryResource offerDelivery;

    public OfferDeliveryResource getOfferDelivery() {
        return offerDelivery;
    }

    public void setOfferDelivery(OfferDeliveryResource offerDelivery) {
        this.offerDelivery = offerDelivery;
    }
}
