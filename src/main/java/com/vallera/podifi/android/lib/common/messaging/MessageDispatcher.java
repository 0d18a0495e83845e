/*
 * Delivers messages of type T to listeners until quit is called.
 */
package com.vallera.podifi.android.lib.common.messaging;

/**
 * Hands messages to the listeners; after quit() no more messages are sent.
 */
public interface MessageDispatcher<T> {

    void sendMessage(T message);

    void quit();
}
