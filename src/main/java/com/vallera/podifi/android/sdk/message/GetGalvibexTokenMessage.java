/*
 * Result of getGalvibexToken. It holds the token as the lib package's GalvibexTokenResource rather
 * than as a model interface.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.lib.resource.core.GalvibexTokenResource;

/**
 * Result of a Galvibex token request; the token is null on failure.
 */
public class GetGalvibexTokenMessage extends BaseMessage {

    /**
     * Three outcomes: FAILED_NO_CONNECTION marks a missing network apart from FAILED.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    private final GalvibexTokenResource token;

    public GetGalvibexTokenMessage(Type type, GalvibexTokenResource token) {
        this.type = type;
        this.token = token;
    }

    public Type getType() {
        return type;
    }

    public GalvibexTokenResource getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Includes the token through the token's own toString.
        return String.format("[%s type: %s token: %s errorMessage: %s]", getClass().getName(), type, token, errorMessage);
    }
}
