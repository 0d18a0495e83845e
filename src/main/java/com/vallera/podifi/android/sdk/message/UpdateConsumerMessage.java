/*
 * Result of updateConsumer: the consumer, with a SUCCESS, FAILED or FAILED_NO_CONNECTION Type.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * Result of a consumer update.
 */
public class UpdateConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    /**
     * The constructor stores whatever Consumer it is given, null included, and getConsumer returns
     * that same reference.
     */
    private final Consumer consumer;

    public UpdateConsumerMessage(Type type, Consumer consumer) {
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
