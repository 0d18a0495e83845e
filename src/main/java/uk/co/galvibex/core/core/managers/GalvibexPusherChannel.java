/*
 * Base for per-module Pusher listeners. A subclass registers handlers by event name and the
 * channel is attached; incoming events are then dispatched by name, and outgoing ones go through
 * the attached channel. Until attachPresenceChannel runs, sends are dropped and handlers are only
 * recorded.
 */
package uk.co.galvibex.core.core.managers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A module's listener on one Pusher presence channel: events are handed to the handler set for
 * their name, and client events can be sent back on the channel.
 */
public abstract class GalvibexPusherChannel {

    /**
     * Handles the data of one event.
     */
    public interface ChannelHandler {
        void onReceiveEvent(String data);
    }

    /**
     * A concurrent map, because events may arrive on another thread while handlers change. Like
     * any ConcurrentHashMap it rejects null names and null handlers.
     */
    private final Map<String, ChannelHandler> mEventHandlers = new ConcurrentHashMap<>();
    private PusherChannel mPresenceChannel;
    private String mChannelName;

    public void attachPresenceChannel(PusherChannel presenceChannel, String channelName) {
        mPresenceChannel = presenceChannel;
        mChannelName = channelName;
    }

    /**
     * Called once the channel is subscribed: set the event handlers here.
     */
    public abstract void onPusherConnected();

    public void onEvent(String channelName, String eventName, String data) {
        // channelName is not used: dispatch is by event name only, and an event with no handler is
        // ignored.
        ChannelHandler handler = mEventHandlers.get(eventName);
        if (handler != null) {
            handler.onReceiveEvent(data);
        }
    }

    public void setEventHandler(String eventName, ChannelHandler handler) {
        // A second handler for the same name replaces the first.
        mEventHandlers.put(eventName, handler);
        if (mPresenceChannel != null) {
            mPresenceChannel.bind(eventName);
        }
    }

    public void sendEvent(String eventName, String message) {
        if (mPresenceChannel != null) {
            mPresenceChannel.trigger(eventName, message);
        }
    }

    /**
     * Sends a client event on the channel (queued until the channel is subscribed).
     */
    public void trigger(String eventName, String message) {
        sendEvent(eventName, message);
    }

    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Stops listening: this listener leaves its channel and its handlers are dropped.
     */
    public void disconnectChannel() {
        if (mPresenceChannel != null) {
            // Detaches from the channel before the handlers are cleared. After this the listener
            // sends nothing until it is attached again.
            mPresenceChannel.removeGalvibexChannel(this);
            mPresenceChannel = null;
        }
        mEventHandlers.clear();
    }
}
