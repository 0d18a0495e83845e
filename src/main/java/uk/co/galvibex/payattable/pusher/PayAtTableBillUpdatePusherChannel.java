/*
 * Relays two server events from a bill's presence channel to one listener. connectToBillChannel
 * first drops any earlier subscription, then stores the listener and subscribes under the
 * "presence-" prefix. Once the base class reports the connection, onPusherConnected registers one
 * handler per event name. Each handler calls the listener only when one is set.
 */
package uk.co.galvibex.payattable.pusher;

import uk.co.galvibex.core.core.managers.DataManagers;
import uk.co.galvibex.core.core.managers.GalvibexPusherChannel;

/**
 * Listens on the bill's presence channel for the server's "bill changed" and "till (POS) updated
 * the bill" events.
 */
public class PayAtTableBillUpdatePusherChannel extends GalvibexPusherChannel {

    public static final String EVENT_BILL_CHANGED = "bill_changed";
    public static final String EVENT_POS_HIT = "bill_pos_hit";

    public interface BillUpdateListener {
        void onBillChanged();

        void onPosHit();
    }

    private BillUpdateListener mListener;

    public void connectToBillChannel(String channel, BillUpdateListener listener) {
        // One instance follows one bill at a time.
        disconnectChannel();
        mListener = listener;
        // The prefix is added here, so callers pass the bare bill channel name.
        DataManagers.getPusherManager().subscribeToChannel("presence-" + channel, this, null);
    }

    @Override
    public void onPusherConnected() {
        // Both handlers ignore the event payload, so the listener learns only that something
        // changed and must fetch the details itself.
        setEventHandler(EVENT_BILL_CHANGED, new ChannelHandler() {
            @Override
            public void onReceiveEvent(String data) {
                if (mListener != null) {
                    mListener.onBillChanged();
                }
            }
        });
        setEventHandler(EVENT_POS_HIT, new ChannelHandler() {
            @Override
            public void onReceiveEvent(String data) {
                if (mListener != null) {
                    mListener.onPosHit();
                }
            }
        });
    }
}
