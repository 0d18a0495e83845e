/*
 * Result of verifyConsumer: a Type, plus the ConsumerVerification.Type it concerns when one is
 * given.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.ConsumerVerification;

/**
 * Result of a verification step; on success it says which channel was verified.
 */
public class VerifyConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    /**
     * Null whenever the one-argument constructor was used.
     */
    private final ConsumerVerification.Type verificationType;

    public VerifyConsumerMessage(Type type, ConsumerVerification.Type verificationType) {
        this.type = type;
        this.verificationType = verificationType;
    }

    /**
     * Delegates with a null verificationType, so getVerificationType then returns null.
     */
    public VerifyConsumerMessage(Type type) {
        this(type, null);
    }

    public Type getType() {
        return type;
    }

    public ConsumerVerification.Type getVerificationType() {
        return verificationType;
    }

    @Override
    public String toString() {
        // Prints verificationType as "null" when it is absent.
        return String.format("[%s type: %s verificationType: %s errorMessage: %s]", getClass().getName(), type, verificationType, errorMessage);
    }
}
