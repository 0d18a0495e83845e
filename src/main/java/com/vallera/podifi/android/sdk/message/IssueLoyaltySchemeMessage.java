/*
 * Result of issueLoyaltyScheme: the scheme that was asked for and one of four outcomes.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

/**
 * Result of joining a loyalty scheme.
 */
public class IssueLoyaltySchemeMessage extends BaseMessage {

    /**
     * FAILED_ALREADY_EXISTS and FAILED_NO_CONNECTION are named apart from plain FAILED, so each
     * can be handled on its own.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_ALREADY_EXISTS
    }

    private final Type type;
    private final LoyaltyScheme loyaltyScheme;

    public IssueLoyaltySchemeMessage(Type type, LoyaltyScheme loyaltyScheme) {
        this.type = type;
        this.loyaltyScheme = loyaltyScheme;
    }

    public Type getType() {
        return type;
    }

    public LoyaltyScheme getLoyaltyScheme() {
        return loyaltyScheme;
    }

    @Override
    public String toString() {
        // Prints errorMessage last; it is null unless something assigns it after construction.
        return String.format("[%s type: %s loyaltyScheme: %s errorMessage: %s]", getClass().getName(), type, loyaltyScheme, errorMessage);
    }
}
