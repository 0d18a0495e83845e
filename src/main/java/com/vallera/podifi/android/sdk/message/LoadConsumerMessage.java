/*
 * Pairs a SUCCESS or FAILED Type with a Consumer; both are final once the message is built.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * Result of loading the stored consumer.
 */
public class LoadConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    /**
     * getConsumer returns it unchanged, null included.
     */
    private final Consumer consumer;

    public LoadConsumerMessage(Type type, Consumer consumer) {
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
        // Prints the consumer through its own toString.
        return String.format("[%s type: %s consumer: %s errorMessage: %s]", getClass().getName(), type, consumer, errorMessage);
    }
}
