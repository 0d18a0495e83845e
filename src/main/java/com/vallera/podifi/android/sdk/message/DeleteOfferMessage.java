/*
 * Result of deleteOffer: a Type and the offer it acted on, both fixed when the message is built.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Result of deleting an offer from the wallet.
 */
public class DeleteOfferMessage extends BaseMessage {

    /**
     * FAILED_NO_CONNECTION separates a missing network from other failures, so the two can be
     * handled differently.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    private final Offer offer;

    public DeleteOfferMessage(Type type, Offer offer) {
        this.type = type;
        this.offer = offer;
    }

    public Type getType() {
        return type;
    }

    public Offer getOffer() {
        return offer;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s offer: %s errorMessage: %s]", getClass().getName(), type, offer, errorMessage);
    }
}
