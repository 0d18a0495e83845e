/*
 * Tracks whether the device is connected, using the Android connectivity broadcast. The private
 * constructor registers the new instance with the application for that broadcast, so calling
 * createInstance is all that is needed to start listening. Each broadcast updates the cached flag
 * that isConnected reads, and a ConnectivityChangedEvent goes out on the RxBus only when that flag
 * actually flips.
 */
package uk.co.galvibex.core.core.api.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import uk.co.galvibex.core.core.api.events.ConnectivityChangedEvent;
import uk.co.galvibex.core.core.eventbus.RxBus;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Starts as false, so a first broadcast that reports a disconnected network neither changes
     * the flag nor posts an event. Volatile because onReceive writes it while callers of
     * isConnected may read it on other threads.
     */
    private volatile boolean mIsConnected = false;

    private ConnectivityReceiver(Application application) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        application.registerReceiver(this, intentFilter);
    }

    public static ConnectivityReceiver createInstance(Application application) {
        return new ConnectivityReceiver(application);
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        NetworkInfo networkInfo = extras.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo != null) {
            // Only the CONNECTED state counts as connected; states such as CONNECTING or SUSPENDED
            // all give false.
            boolean isConnected = (networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0);
            // Repeated broadcasts with the same state are dropped here, so subscribers see one
            // event per real transition.
            if (mIsConnected != isConnected) {
                mIsConnected = isConnected;
                Log.d("ConnectivityReceiver", "connectivity changed, connected: " + mIsConnected);
                RxBus.getInstance().post(new ConnectivityChangedEvent(mIsConnected));
            }
        }
    }
}
