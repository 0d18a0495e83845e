/*
 * Dispatches messages like the weak-reference dispatcher, with a lazily started HandlerThread and
 * synchronous delivery on the sending thread, but holds listeners strongly. It treats each
 * listener as one-shot: after a listener is handed a message, whether or not it throws, it is
 * removed. A listener added once therefore receives at most one message, the first one sent after
 * it was added.
 */
package com.vallera.podifi.android.lib.common.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vallera.podifi.android.sdk.message.MessageListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * No more listener weak references
 */
public class ReferenceKeepingMessageDispatcher<T> implements MessageDispatcher<T>, Listenable<T> {

    public HandlerThread messageSender;
    private volatile boolean isStopped = false;
    private Handler messageSenderHandler;
    /**
     * Strong references keep each listener alive until it has been delivered to or removed.
     */
    private CopyOnWriteArrayList<MessageListener<T>> messageListeners = new CopyOnWriteArrayList<MessageListener<T>>();

    /**
     * Construct a new instance; the dispatching thread is started with the first message.
     */
    public ReferenceKeepingMessageDispatcher() {
        messageSender = new HandlerThread("DefaultMessageDispatcheHandlerThread");
    }


    /**
     * @see Listenable#addMessageListener(MessageListener)
     */
    @SuppressWarnings("unchecked")
    public synchronized void addMessageListener(MessageListener<T> listener) {
        if (listener != null) {
            // addIfAbsent compares with equals, so adding an equal listener twice keeps one entry.
            messageListeners.addIfAbsent(listener);
        } else {
            Timber.e("Cannot add a null mesage listener");
        }
    }

    public CopyOnWriteArrayList<MessageListener<T>> getMessageListeners() {
        return messageListeners;
    }


    /**
     * Quitting before any message does nothing and leaves isStopped false, so a later sendMessage
     * still starts the thread.
     */
    public synchronized void quit() {
        if (messageSenderHandler != null) {
            messageSenderHandler.removeCallbacksAndMessages(null);
            messageSenderHandler.getLooper().quit();
            isStopped = true;
        } else {
            Timber.d("Seems was not started");
        }
    }

    public synchronized void removeMessageListener(MessageListener<T> listener) {
        // Removes the first equal entry; an absent listener leaves the list unchanged.
        messageListeners.remove(listener);
    }


    /**
     * Called only from sendMessage under the same lock; getLooper waits until the new thread has
     * prepared its looper.
     */
    private synchronized void start() {
        Timber.d("Autostarting message sender");
        messageSender.start();
        messageSenderHandler = new MessageDispatchingHandler<T>(this, messageSender.getLooper());
    }

    /**
     * @see MessageDispatcher#sendMessage(Object)
     */
    public synchronized void sendMessage(T message) {
        Timber.d("Message received");
        if (isStopped) {
            Timber.e("Message dispatcher has been quit, ignoring message");
            return;
        }
        if (messageSenderHandler == null) {
            start();
        }
        Message msg = messageSenderHandler.obtainMessage();
        msg.obj = message;
        // Runs handleMessage immediately on this thread, so listeners are called and removed
        // before sendMessage returns.
        messageSenderHandler.dispatchMessage(msg);
    }


    //---------------------------------------------------------------------------------------
    // Helper classes
    //---------------------------------------------------------------------------------------

    public static class MessageDispatchingHandler<T> extends Handler {

        /**
         * Weak so the handler does not keep its dispatcher alive.
         */
        private WeakReference<ReferenceKeepingMessageDispatcher<T>> dispatcherRef;


        public MessageDispatchingHandler(ReferenceKeepingMessageDispatcher<T> dispatcher, Looper looper) {
            super(looper);
            this.dispatcherRef = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            Timber.d("Message... received");
            if (msg == null) {
                return;
            }
            ReferenceKeepingMessageDispatcher<T> dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                Timber.d("Dispatcher weak reference nulled, ignoring");
                return;
            }
            try {
                T message = (T) msg.obj;
                // iterate and fire message listeners
                if (dispatcher.getMessageListeners().isEmpty() == true) {
                    Timber.w("No listeners to pass the message to!");
                } else {
                    // Iterates a snapshot of the copy-on-write list, so removing inside the loop
                    // is allowed and every listener present at the start is visited.
                    for (MessageListener<T> listener : dispatcher.getMessageListeners()) {
                        if (listener != null) {
                            try {
                                Timber.d("Sending message:" + message + " to:" + listener);
                                listener.onMessage(message);
                                Timber.d("Sent message:" + message + " to:" + listener);
                            } catch (Exception ex) {
                                Timber.e(ex, "Exception in callback, not propagating");
                            } finally {
                                // Runs after every delivery attempt. A listener that re-adds
                                // itself from inside onMessage is still in the list, so
                                // addIfAbsent does nothing and the listener is then removed
                                // anyway.
                                dispatcher.getMessageListeners().remove(listener);
                            }
                        } else {
                            Timber.d("Listener already removed");
                        }
                    }
                }
            } catch (Exception ex) {
                Timber.e(ex, "General exception in handler message handling, not propagating");
            }
            // Listeners added during delivery are not in the snapshot, so they stay and show up in
            // this count.
            Timber.d("Message listener count: " + dispatcher.getMessageListeners().size());
        }

    }
}
