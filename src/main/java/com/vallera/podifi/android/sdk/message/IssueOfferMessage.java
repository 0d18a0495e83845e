/*
 * Result of issueOffer, pairing the offer with one of six possible Types.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Result of saving an offer to the wallet.
 */
public class IssueOfferMessage extends BaseMessage {

    /**
     * Besides FAILED and FAILED_NO_CONNECTION, it names the unauthorized, already-issued and
     * not-found cases, so each can be handled on its own.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_UNAUTHORIZED,
        FAILED_ALREADY_ISSUED,
        FAILED_NOT_FOUND
    }

    private final Type type;
    private final Offer offer;

    public IssueOfferMessage(Type type, Offer offer) {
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
