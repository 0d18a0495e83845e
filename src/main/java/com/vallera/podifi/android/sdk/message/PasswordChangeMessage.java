/*
 * Carries no data beyond a SUCCESS or FAILED Type and the inherited errorMessage;
 * PodifiSdk.resetConsumerPassword delivers it.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Result of a password reset request or update.
 */
public class PasswordChangeMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;

    public PasswordChangeMessage(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s errorMessage: %s]", getClass().getName(), type, errorMessage);
    }
}
