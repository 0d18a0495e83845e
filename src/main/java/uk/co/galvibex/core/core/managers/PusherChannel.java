/*
 * Shares one presence channel among several GalvibexPusherChannel consumers. PusherManager creates
 * it, adds consumers, and calls subscribe() once the socket is up. Subscription success flushes
 * the client events queued so far and then notifies the connection listeners. Events bound through
 * bind reach every attached consumer through one shared listener. trigger sends events with a
 * "client-" prefix at once when both the channel and the socket are up, and queues them otherwise.
 * Removing the last consumer unsubscribes the channel through the manager.
 */
package uk.co.galvibex.core.core.managers;

import android.util.Log;

import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.channel.User;

import java.util.ArrayList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class PusherChannel {

    public interface ConnectionChangeListener {
        void onConnected();
        void onDisconnected();
    }

    /**
     * One pending client event: the event name without its "client-" prefix, and its payload.
     */
    public class ScheduledEvents {
        public String event;
        public String msg;

        public ScheduledEvents(String event, String msg) {
            this.event = event;
            this.msg = msg;
        }
    }

    public static final String  PUSHER_TEST = "PUSHER_TEST";
    private PusherManager mPusher;
    private String channelName;
    private PresenceChannel presenceChannel;
    private Set<GalvibexPusherChannel> galvibexChannels = new CopyOnWriteArraySet<>();

    /**
     * FIFO queue of events triggered before the channel was usable; it is emptied only by
     * sendScheduledEvents.
     */
    private Queue<ScheduledEvents> mScheduledEvents = new ConcurrentLinkedQueue<>();
    /**
     * Set true only by onSubscriptionSucceeded and cleared by either removal method; trigger and
     * unbind depend on it.
     */
    private boolean channelSubscribed = false;
    /**
     * Set as soon as subscribe() starts, before success is known, and cleared again on
     * authentication failure; bind refuses to work until it is set.
     */
    private boolean active = false;

    private ArrayList<ConnectionChangeListener> mConnectionChangeListeners = new ArrayList<>();

    /**
     * The same instance is passed to every bind and unbind, so unbind can detach exactly what bind
     * attached. Only onEvent does work here; the presence callbacks are empty.
     */
    private SubscriptionEventListener mEventListener = new PresenceChannelEventListener() {
        @Override
        public void onAuthenticationFailure(String message, Exception exception) {
        }


        @Override
        public void onUsersInformationReceived(String channelName, Set<User> users) {
        }

        @Override
        public void userSubscribed(String channelName, User user) {
        }

        @Override
        public void userUnsubscribed(String channelName, User user) {
        }

        @Override
        public void onSubscriptionSucceeded(String channelName) {

        }

        @Override
        public void onEvent(com.pusher.client.channel.PusherEvent event) {
            // pusher-java-client 2.x delivers events as PusherEvent
            onEvent(event.getChannelName(), event.getEventName(), event.getData());
        }

        public void onEvent(String channelName, String eventName, String data) {
            // The set is copy-on-write, so a GalvibexPusherChannel that is added or removed during
            // delivery does not break the loop.
            for (GalvibexPusherChannel channel : galvibexChannels) {
                channel.onEvent(channelName, eventName, data);
            }
            Log.d(PUSHER_TEST, eventName + " " + data);
        }
    };

    /**
     * Names bound through bind, so that unbind only detaches events that were really bound.
     */
    private Set<String> bindedEvents = new CopyOnWriteArraySet<>();


    public PusherChannel(PusherManager pusher, String channelName) {
        mPusher = pusher;
        this.channelName = channelName;
    }

    private void scheduleEvents(String eventName, String message) {
        Log.d(PUSHER_TEST, "Schedule event: client-" + eventName + " " + message);
        mScheduledEvents.add(new ScheduledEvents(eventName, message));
    }

    /**
     * Polls until the queue is empty, sending in the order the events were queued. For example,
     * trigger("typing", "x") made before subscription is sent here as "client-typing" with "x".
     */
    private void sendScheduledEvents() {
        ScheduledEvents events = mScheduledEvents.poll();
        while (events != null) {
            presenceChannel.trigger("client-" + events.event, events.msg);
            Log.d(PUSHER_TEST, "Send scheduled event: client-" + events.event + " " + events.msg);
            events = mScheduledEvents.poll();
        }
    }

    /**
     * Queued events go out before any listener's onConnected runs, so older events precede
     * anything a listener sends in response.
     */
    private void setChannelSubscribed() {
        Log.d(PUSHER_TEST,"Channel subsribed: " + channelName);
        channelSubscribed = true;
        sendScheduledEvents();
        for (ConnectionChangeListener listener : mConnectionChangeListeners) {
            listener.onConnected();
        }
    }

    private void triggerInternal(String eventName, String data) {
        presenceChannel.trigger("client-" + eventName, data);
        Log.d(PUSHER_TEST, "Send event: client-" + eventName + " " + data);
    }

    /**
     * A consumer already present is ignored. Otherwise it is attached to this channel before it
     * joins the set, so no event reaches it unattached.
     */
    public void addGalvibexChannel(GalvibexPusherChannel galvibexPusherChannel) {
        if (galvibexChannels.contains(galvibexPusherChannel)) {
            return;
        }
        galvibexPusherChannel.attachPresenceChannel(this, channelName);
        galvibexChannels.add(galvibexPusherChannel);
    }

    public void addOnConnectionChangeListener(ConnectionChangeListener listener) {
        if (mConnectionChangeListeners.contains(listener)) {
            return;
        }
        mConnectionChangeListeners.add(listener);
    }

    /**
     * presenceChannel exists only after subscribe() has run, which is what active tracks. Called
     * too early, this only logs an error and the name is not recorded.
     */
    public void bind(String eventName) {
        if (active) {
            presenceChannel.bind(eventName, mEventListener);
            bindedEvents.add(eventName);
        } else {
            Log.e(PUSHER_TEST, "bind called when channel is not active");
        }
    }

    public boolean isConnected() {
        return channelSubscribed;
    }

    /**
     * Clears every consumer and unsubscribes at once, however many were attached.
     */
    public void removeAllGalvibexChannel() {
        channelSubscribed = false;
        galvibexChannels.clear();
        mPusher.unsubscribe(channelName);
    }

    public void removeGalvibexChannel(GalvibexPusherChannel galvibexChannel) {
        galvibexChannels.remove(galvibexChannel);
        // The last GalvibexPusherChannel to leave unsubscribes the whole channel, which also drops
        // it from the manager's map.
        if (galvibexChannels.isEmpty()) {
            channelSubscribed = false;
            mPusher.unsubscribe(channelName);
        }
    }

    /**
     * synchronized together with the active flag, so only one presence subscription is requested
     * until an authentication failure resets the flag.
     */
    public synchronized void subscribe() {
        if (active) {
            return;
        }
        active = true;
        presenceChannel = mPusher.subscribePresence(this, channelName, new PresenceChannelEventListener() {
            @Override
            public void onAuthenticationFailure(String message, Exception exception) {
                Log.e(PUSHER_TEST, "onAuthenticationFailure: " + message + " - " + exception);
                // Clearing active lets a later subscribe() call request the subscription again.
                active = false;
            }

            @Override
            public void onUsersInformationReceived(String channelName, Set<User> users) {
            }

            @Override
            public void userSubscribed(String channelName, User user) {
            }

            @Override
            public void userUnsubscribed(String channelName, User user) {
            }

            @Override
            public void onSubscriptionSucceeded(String channelName) {
                setChannelSubscribed();
            }

            @Override
            public void onEvent(com.pusher.client.channel.PusherEvent event) {
            }

            public void onEvent(String channelName, String eventName, String data) {
            }
        });
    }

    /**
     * Both the channel subscription and the manager's socket must be up; if either is down the
     * event is queued until the next subscription success.
     */
    public void trigger(String event, String message) {
        if (channelSubscribed && mPusher.isConnected()) {
            triggerInternal(event, message);
        } else {
            scheduleEvents(event, message);
        }
    }

    /**
     * Does nothing unless the name was bound and the channel is currently subscribed.
     */
    public void unbind(String eventName) {
        if (bindedEvents.contains(eventName) && channelSubscribed) {
            bindedEvents.remove(eventName);
            presenceChannel.unbind(eventName, mEventListener);
        }
    }
}
