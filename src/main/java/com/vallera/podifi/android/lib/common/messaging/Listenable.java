/*
 * Lets listeners subscribe to and unsubscribe from messages of type T.
 */
package com.vallera.podifi.android.lib.common.messaging;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * Something whose messages listeners can subscribe to.
 */
public interface Listenable<T> {

    /**
     * A listener added here gets the messages of type T.
     */
    void addMessageListener(MessageListener<T> messageListener);

    void removeMessageListener(MessageListener<T> messageListener);
}
