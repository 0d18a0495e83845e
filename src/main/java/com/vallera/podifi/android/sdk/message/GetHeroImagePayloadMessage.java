/*
 * Result of getHeroImagePayload, carrying raw bytes and a Type with two values.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * The JSON payload handed to a hero image page.
 */
public class GetHeroImagePayloadMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    /**
     * Stored and returned without copying, so changes made through getPayload show to every holder
     * of this message.
     */
    private final byte[] payload;

    public GetHeroImagePayloadMessage(Type type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Logs only the length of the array, 0 for null, and never the bytes themselves.
        return String.format("[%s type: %s payload bytes: %s errorMessage: %s]", getClass().getName(), type, payload == null ? 0 : payload.length, errorMessage);
    }
}
