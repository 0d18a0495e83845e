/*
 * Carries no data but a SUCCESS or FAILED Type and the inherited errorMessage, which starts null.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Result of a file upload.
 */
public class UploadFileMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;

    public UploadFileMessage(Type type) {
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
