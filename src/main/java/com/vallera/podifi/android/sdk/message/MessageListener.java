/*
 * Generic over the message class, so the listener for each SDK call gets that call's own message
 * type.
 */
package com.vallera.podifi.android.sdk.message;

/**
 * Receives the result message of an SDK call. Messages are delivered on the SDK's worker thread.
 */
public interface MessageListener<T> {

    void onMessage(T message);
}
