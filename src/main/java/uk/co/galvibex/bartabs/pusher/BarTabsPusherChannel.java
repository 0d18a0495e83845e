/*
 * Subscribes to the presence channel of one tab and passes the revision number from each
 * "bill_tab_changed" event to a listener. connectToTabChannel must be called first: it calls
 * disconnectChannel, stores the listener and channel name, and subscribes with the pusher manager.
 * The event handler is registered only in onPusherConnected, and it parses the event payload
 * before calling the listener.
 */
package uk.co.galvibex.bartabs.pusher;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.galvibex.core.core.managers.DataManagers;
import uk.co.galvibex.core.core.managers.GalvibexPusherChannel;

public class BarTabsPusherChannel extends GalvibexPusherChannel {
    public static final String EVENT_TAB_CHANGED = "bill_tab_changed";

    private String mChannel;
    private TabChangedListener mTabChangeListener;

    public interface TabChangedListener {
        void onTabChanged(int revision);
    }

    @SuppressWarnings("WeakerAccess")
    public void connectToTabChannel(String channel, TabChangedListener listener) {
        // Called before the listener and channel fields are overwritten, so it runs while the
        // earlier channel name is still stored.
        disconnectChannel();
        mTabChangeListener = listener;
        mChannel = channel;
        // The subscription name is the given channel with a "presence-" prefix, so "abc"
        // subscribes to "presence-abc".
        DataManagers.getPusherManager().subscribeToChannel("presence-" + mChannel, this, null);
    }

    @Override
    public void onPusherConnected() {
        setEventHandler(EVENT_TAB_CHANGED, new ChannelHandler() {
            @Override
            public void onReceiveEvent(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The payload must look like {"data":{"revision":N}}. A missing key or a
                    // non-numeric value throws JSONException, which is printed, and the listener
                    // is not called.
                    int revision = json.getJSONObject("data").getInt("revision");
                    mTabChangeListener.onTabChanged(revision);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
