/*
 * Delivers messages to listeners held through weak references, so registering does not keep a
 * listener alive. The first sendMessage starts a HandlerThread and builds a
 * MessageDispatchingHandler on its looper, and quit stops that looper so later messages are
 * dropped. sendMessage calls dispatchMessage directly, so listeners run at once on the sending
 * thread inside the synchronized method, not on the handler thread. The copy-on-write list lets
 * delivery iterate a snapshot while listeners are added or removed.
 */
package com.vallera.podifi.android.lib.common.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vallera.podifi.android.sdk.message.MessageListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Message dispatcher that delivers messages to weakly referenced listeners.
 */
public class DefaultMessageDispatcher<T> implements MessageDispatcher<T>, Listenable<T> {

    /**
     * Started only by start(); a HandlerThread cannot be started twice, which is why quit leaves
     * the dispatcher stopped for good.
     */
    public HandlerThread messageSender;
    /**
     * Set only by quit, and only once the handler exists; volatile so every thread sees the stop.
     */
    private volatile boolean isStopped = false;


    /**
     * Null until the first sendMessage; its presence is how start and quit tell whether the thread
     * is running.
     */
    private Handler messageSenderHandler;

    /**
     * Entries whose listener was collected stay in the list and are skipped during delivery.
     */
    private CopyOnWriteArrayList<WeakReference<MessageListener<T>>> messageListeners = new CopyOnWriteArrayList<WeakReference<MessageListener<T>>>();


    /**
     * Construct a new instance; the dispatching thread is started with the first message.
     */
    public DefaultMessageDispatcher() {
        messageSender = new HandlerThread("DefaultMessageDispatcheHandlerThread");
    }


    @SuppressWarnings("unchecked")
    public synchronized void addMessageListener(MessageListener<T> listener) {
        // Duplicates are found with equals against live listeners only, so a collected entry never
        // blocks a new add; null is logged and ignored.
        if (listener != null) {
            boolean exists = false;
            for (WeakReference<MessageListener<T>> mlref : messageListeners) {
                MessageListener<T> xlistener = mlref.get();
                if (listener.equals(xlistener)) {
                    exists = true;
                    break;
                }
            }
            if (exists == false) {
                Timber.d("Adding listener:" + listener.getClass());
                messageListeners.add(new WeakReference (listener));
            } else {
                Timber.d("Listener already exists:" + listener);
            }
        } else {
            Timber.e("Cannot add a null mesage listener");
        }
    }

    public CopyOnWriteArrayList<WeakReference<MessageListener<T>>> getMessageListeners() {
        return messageListeners;
    }


    /**
     * Quitting before any message does nothing and leaves isStopped false, so a later sendMessage
     * still starts the thread.
     */
    public synchronized void quit() {
        if (messageSenderHandler != null) {
            // Clears every pending message and callback before the looper is quit.
            messageSenderHandler.removeCallbacksAndMessages(null);
            messageSenderHandler.getLooper().quit();
            isStopped = true;
        } else {
            Timber.d("Seems was not started");
        }
    }

    /**
     * The listener must not be null, since equals is called on it; a listener with no live
     * matching entry leaves the list unchanged.
     */
    public synchronized void removeMessageListener (MessageListener<T> listener) {
        WeakReference <MessageListener<T>> listenerObj = null;
        Iterator<WeakReference<MessageListener<T>>> iter = messageListeners.iterator();
        while (iter.hasNext()) {
            WeakReference<MessageListener<T>> mlref = iter.next();
            MessageListener<T> xlistener = mlref.get();
            if (listener.equals(xlistener)) {
                listenerObj = mlref;
                break;
            }
        }
        if (listenerObj != null) {
            // Removes by the matched reference object itself, so only that entry goes.
            messageListeners.remove(listenerObj);
        }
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

    public synchronized void sendMessage(T message) {
        Timber.d("Message received");
        if (isStopped) {
            Timber.e("Message dispatcher has been quit, ignoring message");
            return;
        }
        // Lazy start: the thread and handler exist only once a message is actually sent.
        if (messageSenderHandler == null) {
            start();
        }
        Message msg = messageSenderHandler.obtainMessage();
        msg.obj = message;
        // dispatchMessage runs handleMessage right away on this thread instead of queueing, so
        // delivery has finished when sendMessage returns.
        messageSenderHandler.dispatchMessage(msg);
    }


    //---------------------------------------------------------------------------------------
    // Helper classes
    //---------------------------------------------------------------------------------------

    public static class MessageDispatchingHandler<T> extends Handler {

        /**
         * Weak so the handler does not keep its dispatcher alive.
         */
        private WeakReference<DefaultMessageDispatcher<T>> dispatcherRef;


        public MessageDispatchingHandler (DefaultMessageDispatcher<T> dispatcher, Looper looper) {
            super(looper);
            this.dispatcherRef = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            Timber.d("Message... received");
            if (msg == null) {
                return;
            }
            DefaultMessageDispatcher<T>dispatcher = dispatcherRef.get();
            // If the dispatcher has been collected, the message is dropped.
            if (dispatcherRef.get() == null) {
                Timber.d("Dispatcher weak reference nulled, ignoring");
                return;
            }
            try {
                T message = (T) msg.obj;
                // iterate and fire message listeners
                if (dispatcher.getMessageListeners().isEmpty() == true) {
                    Timber.w("No listeners to pass the message to!");
                } else {
                    // Listeners are called in the order they were added; an exception from one is
                    // logged, and the rest still get the message.
                    for (WeakReference<MessageListener<T>> mlistener : dispatcher.getMessageListeners()) {
                        MessageListener<T> listener = mlistener.get();
                        if (listener != null) {
                            try {
                                Timber.d("Sending message:" + message + " to:" + listener);
                                listener.onMessage(message);
                                Timber.d("Sent message:" + message + " to:" + listener);
                            } catch (Exception ex) {
                                Timber.e(ex, "Exception in callback, not propagating");
                            }
                        } else {
                            Timber.d("Listener already removed");
                        }
                    }
                }
            }
            catch (Exception ex) {
                // Catches anything outside a single callback so no exception escapes to the
                // sender.
                Timber.e(ex, "General exception in handler message handling, not propagating");
            }
        }

    }
}
