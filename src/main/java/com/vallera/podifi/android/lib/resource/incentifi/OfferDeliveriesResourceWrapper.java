/*
 * Holds a list of offer delivery resources as a single property, with a toString that prints that
 * list inside brackets.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import java.util.List;

public class OfferDeliveriesResourceWrapper {
    private List<OfferDeliveryResource> offerdeliveries;

    /**
     * Returns the same list that setOfferdeliveries stored, or null if none was set.
     */
    public List<OfferDeliveryResource> getOffers() {
        return offerdeliveries;
    }

    public void setOfferdeliveries(List<OfferDeliveryResource> offerdeliveries) {
        this.offerdeliveries = offerdeliveries;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("OfferDeliveriesResourceWrapper [");

        sb.append(offerdeliveries);

        sb.append("]");

        return sb.toString();
    }
}
