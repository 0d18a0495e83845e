/*
 * Result of syncWithServer: a Type, a completed flag and a nested SearchResultMessage.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Result of a sync; completed is true when every step ran.
 */
public class SyncWithServerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        /**
         * FAILED_UNAUTHORIZED is named apart from plain FAILED and FAILED_NO_CONNECTION.
         */
        FAILED_UNAUTHORIZED
    }

    private final Type type;
    /**
     * Set independently of type; the constructor accepts any pairing of the two.
     */
    private final boolean completed;
    /**
     * May be null; toString then prints "null" in its place.
     */
    private final SearchResultMessage searchResultMessage;

    public SyncWithServerMessage(Type type, boolean completed, SearchResultMessage searchResultMessage) {
        this.type = type;
        this.completed = completed;
        this.searchResultMessage = searchResultMessage;
    }

    public Type getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }

    public SearchResultMessage getSearchResultMessage() {
        return searchResultMessage;
    }

    @Override
    public String toString() {
        return String.format("[%s type: %s completed: %s searchResultMessage: %s errorMessage: %s]", getClass().getName(), type, completed, searchResultMessage, errorMessage);
    }
}
