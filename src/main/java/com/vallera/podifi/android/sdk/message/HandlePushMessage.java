/*
 * Result of handlePush: it echoes back the PushMessage that was passed in, with a SUCCESS or
 * FAILED Type.
 */
package com.vallera.podifi.android.sdk.message;

import com.vallera.podifi.android.sdk.model.PushMessage;

/**
 * Result of handling a push message.
 */
public class HandlePushMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final PushMessage pushMessage;

    public HandlePushMessage(Type type, PushMessage pushMessage) {
        this.type = type;
        this.pushMessage = pushMessage;
    }

    public Type getType() {
        return type;
    }

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    @Override
    public String toString() {
        // Prints the push message through its own toString; a null push message prints as "null".
        return String.format("[%s type: %s pushMessage: %s errorMessage: %s]", getClass().getName(), type, pushMessage, errorMessage);
    }
}
