/*
 * Keeps one realtime subscription in step with the in-memory tab. resubscribe reads the stored tab
 * synchronously and connects to its channel. Channel events carry a revision, and onTabChanged
 * compares it with the stored tab's revision before invoking the callback set by init. unsubscribe
 * and onEndedTab drop the connection.
 */
package uk.co.galvibex.bartabs.datastores;

import android.util.Log;

import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.pusher.BarTabsPusherChannel;
import uk.co.galvibex.core.user.models.User;

/**
 * Follows the realtime channel of the tab in memory: a bill_tab_changed with a newer revision asks
 * the manager (through the callback) to fetch the tab again.
 */
public class BarTabsController {

    public interface Callback {
        void onTabChanged();
    }

    private final BarTabsMemoryStore mMemoryStore;
    private final BarTabsPusherChannel mPusherChannel;
    private Callback mCallback;
    /**
     * Name of the channel now connected, or null. resubscribe and unsubscribe are synchronized so
     * that their checks and updates of this field don't interleave.
     */
    private String mConnectedChannel;

    public BarTabsController(BarTabsMemoryStore memoryStore, BarTabsPusherChannel pusherChannel) {
        mMemoryStore = memoryStore;
        mPusherChannel = pusherChannel;
    }

    public void init(Callback callback) {
        mCallback = callback;
    }

    /**
     * Connects to the channel of the tab in memory; a tab already followed is not reconnected.
     */
    public synchronized void resubscribe() {
        if (!mMemoryStore.hasTab()) {
            return;
        }
        // hasTab has just seen a non-null value, which the behavior subject replays to this
        // blocking read.
        TabAndPusher tabAndPusher = mMemoryStore.getTabObservable().toBlocking().first();
        String channel = tabAndPusher.pusherDetails().channel();
        if (channel == null || channel.equals(mConnectedChannel)) {
            return;
        }
        mConnectedChannel = channel;
        mPusherChannel.connectToTabChannel(channel, this::onTabChanged);
    }

    public synchronized void unsubscribe() {
        if (mConnectedChannel != null) {
            // Clearing the name lets a later resubscribe connect again, even to the same channel.
            mConnectedChannel = null;
            mPusherChannel.disconnectChannel();
        }
    }

    /**
     * The user has left the tab (or it closed for them): nothing more to follow.
     */
    public void onEndedTab(TabAndPusher tabAndPusher, User user) {
        Log.d("BARTABS", "Tab " + tabAndPusher.billTab().billTabId() + " ended for the user");
        unsubscribe();
    }

    /**
     * Example: with a stored revision of 4, an event with revision 5 calls back and an event with
     * revision 4 is ignored. With no tab stored the baseline is -1, so any revision of 0 or more
     * calls back. Nothing happens before init sets the callback.
     */
    private void onTabChanged(int revision) {
        int storedRevision = mMemoryStore.hasTab()
                ? mMemoryStore.getTabObservable().toBlocking().first().billTab().revision() : -1;
        if (revision > storedRevision && mCallback != null) {
            mCallback.onTabChanged();
        }
    }
}
