/*
 * Result of logoutConsumer, with no payload beyond a SUCCESS or FAILED Type and the inherited
 * errorMessage.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Result of a logout.
 */
public class LogoutConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;

    public LogoutConsumerMessage(Type type) {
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
