/*
 * Carries one named client event between diners on one of a bill's presence channels.
 * connectToChannel must run first: it drops the earlier subscription, stores the event name and
 * listener, and subscribes to "presence-" + channel + suffix. send() publishes under the stored
 * name. onPusherConnected listens for that same name with "client-" added and hands the raw data
 * to the listener.
 */
package uk.co.galvibex.payattable.pusher;

import uk.co.galvibex.core.core.managers.DataManagers;
import uk.co.galvibex.core.core.managers.GalvibexPusherChannel;

/**
 * Client events between the diners of a bill on one of the bill's presence channels: who is
 * choosing how to split ("-splitting") and the split-equally seats ("-seq"). Pusher does not echo
 * a client event to its sender.
 */
public class PayAtTableSplittingPusherChannel extends GalvibexPusherChannel {

    public interface DataListener {
        void onData(String data);
    }

    private String mEvent;
    private DataListener mListener;

    /**
     * @param channel the bill's channel name
     * @param suffix  which of the bill's client-event channels, e.g. "-splitting"
     * @param event   the client event name without its "client-" prefix
     */
    public void connectToChannel(String channel, String suffix, String event, DataListener listener) {
        // One instance follows one channel, so connecting again leaves the previous channel.
        disconnectChannel();
        mEvent = event;
        mListener = listener;
        DataManagers.getPusherManager().subscribeToChannel("presence-" + channel + suffix, this, null);
    }

    public void send(String data) {
        // Needs connectToChannel first, since that call is what sets mEvent.
        sendEvent(mEvent, data);
    }

    @Override
    public void onPusherConnected() {
        // The handler uses the event name stored at connect time, so a diner's send("x") arrives
        // at the others as "client-x".
        setEventHandler("client-" + mEvent, new ChannelHandler() {
            @Override
            public void onReceiveEvent(String data) {
                if (mListener != null) {
                    mListener.onData(data);
                }
            }
        });
    }
}
