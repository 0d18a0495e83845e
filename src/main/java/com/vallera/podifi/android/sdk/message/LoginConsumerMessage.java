/*
 * Result shared by both loginConsumer overloads, carrying the consumer and one of six Types.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * Result of a login.
 */
public class LoginConsumerMessage extends BaseMessage {

    /**
     * Apart from plain FAILED, separate cases cover no connection, invalid credentials, a device
     * ownership change that is not allowed, and an invalid access token.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_INVALID_CREDENTIALS,
        FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED,
        FAILED_INVALID_ACCESS_TOKEN
    }

    private final Type type;
    private final Consumer consumer;

    public LoginConsumerMessage(Type type, Consumer consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    public Type getType() {
        return type;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s consumer: %s errorMessage: %s]", getClass().getName(), type, consumer, errorMessage);
    }
}
