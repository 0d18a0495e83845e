/*
 * Adapts the SDK's listener callback for UI code. Subclasses implement only handleOnMessage, and
 * onMessage does nothing but hand the message over.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * Message listener that handles each message on the UI thread.
 *
 * @param <T> The message type.
 */
public abstract class UiMessageListener<T> implements MessageListener<T> {

    @Override
    public void onMessage(final T message) {
        // Handling may run after onMessage has returned, so the sender cannot rely on it having
        // finished.
        ViewUtils.runOnUiThread(() -> handleOnMessage(message));
    }

    /**
     * Handle a message, on the UI thread.
     *
     * @param message The message.
     */
    public abstract void handleOnMessage(T message);
}
