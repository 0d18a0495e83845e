/*
 * Holds, as a lazily created singleton, at most one socket.io client for the realtime URL. connect
 * listens for connectivity events, opens the socket with the token as a cookie, and installs
 * disconnect, error and exception callbacks. When the socket is up it reports onConnected and
 * emits "hey" carrying the name and user id. A reconnect happens either when the network returns
 * or five seconds after a drop, each time by disconnect followed by connect with the same
 * arguments. addEventObserver and emitMessage need a client to exist.
 */
package uk.co.galvibex.core.core.managers;

import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.api.events.ConnectivityChangedEvent;
import uk.co.galvibex.core.core.api.receivers.ConnectivityReceiver;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.eventbus.RxBus;

public class SocketIOManager {

    public static final String STATE_CHANGE = "stateChange";
    private static final String TAG = "SocketIOManager";
    private static SocketIOManager mInstance;

    @Inject
    public ConnectivityReceiver mConnectivityReceiver;

    @Inject
    public APIUrlManager mAPIUrlManager;

    /**
     * Connectivity subscription made by each connect and ended by disconnect.
     */
    private Subscription mBusSubscription;
    /**
     * Set only once a connection completes, so it is null while a connect is pending and after
     * disconnect.
     */
    private volatile SocketIOClient mSocketIOClient;
    private RealtimeInterface mRealtimeInterface;

    private SocketIOManager() {
        Injector.getInstance().getCoreComponent().inject(this);
    }

    /**
     * Double-checked creation, so only the first caller constructs the instance.
     */
    public static SocketIOManager getInstance() {
        if (mInstance == null) {
            synchronized (SocketIOManager.class) {
                if (mInstance == null) {
                    mInstance = new SocketIOManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Throws when no client exists yet. The handler passes the first element of the argument array
     * as a JSONObject; if that fails, the error is printed and the event is dropped.
     */
    public void addEventObserver(final String name, final RealtimeEventCallback callback) throws IllegalStateException {
        if (mSocketIOClient == null) {
            throw new IllegalStateException("SocketIOManager is not connected");
        } else {
            mSocketIOClient.on(name, (argument, acknowledge) -> {
                try {
                    Log.d(TAG, "addEventObserver: name: " + name + " - argument -" + argument);
                    callback.onNewEvent(name, argument.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void connect(final String realTimeToken, final String name, final Integer userId, final SocketIOManager.RealtimeInterface connectionListener) throws IllegalStateException {
        if (mSocketIOClient != null) {
            throw new IllegalStateException("SocketIOManager is already connected");
        } else {
            mBusSubscription = RxBus.getInstance()
                    .register(ConnectivityChangedEvent.class)
                    .subscribe(event -> {
                        // Reconnects only when a client exists but has lost its socket and the
                        // network is back.
                        if (event.isConnected() && mSocketIOClient != null && !mSocketIOClient.isConnected()) {
                            Log.i(TAG, "Network Found: reconnect");
                            disconnect();
                            connect(realTimeToken, name, userId, connectionListener);
                        }
                    });

            mRealtimeInterface = connectionListener;
            connectionListener.onConnecting();

            SocketIORequest request = new SocketIORequest(mAPIUrlManager.getRealTimeUrl());
            // The token travels as the cookie "auth=<token>".
            request.setHeader("Cookie", "auth=" + realTimeToken);

            SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, new ConnectCallback() {
                @Override
                public void onConnectCompleted(final Exception ex, final SocketIOClient client) {
                    // On failure mSocketIOClient stays null, so isConnected stays false and
                    // connect may be called again.
                    if (ex != null) {
                        ex.printStackTrace();
                        connectionListener.onError(ex.getLocalizedMessage());
                        return;
                    }
                    mSocketIOClient = client;

                    client.setDisconnectCallback((exception) -> {
                        Log.d(TAG, "onDisconnect: " + exception);
                        if (exception != null) {
                            exception.printStackTrace();
                        }

                        // The five-second delay is followed by a fresh check, so a client that
                        // reconnected or was disconnected in the meantime is left alone.
                        if (mSocketIOClient != null && mConnectivityReceiver.isConnected()) {
                            Observable.timer(5, TimeUnit.SECONDS).subscribe(time -> {
                                if (mSocketIOClient != null && mConnectivityReceiver.isConnected() && !mSocketIOClient.isConnected()) {
                                    Log.i(TAG, "Delayed reconnect");
                                    // disconnect must come first, because connect throws while a
                                    // client is set; disconnect clears it and ends the old
                                    // connectivity subscription.
                                    SocketIOManager.this.disconnect();
                                    SocketIOManager.this.connect(realTimeToken, name, userId, connectionListener);
                                }
                            });
                        }
                    });

                    client.setErrorCallback(message -> {
                        connectionListener.onError(message);
                        Log.d(TAG, "onError: " + message);
                    });

                    client.setExceptionCallback(error -> {
                        connectionListener.onError(error.toString());
                        Log.d(TAG, "onException: " + error);
                    });

                    // onConnected fires before the greeting; the "hey" payload is a one-element
                    // array such as [{"name": name, "userId": userId}].
                    connectionListener.onConnected();
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        jsonObject.put("name", name);
                        jsonObject.put("userId", userId);
                        jsonArray.put(jsonObject);
                        client.emit("hey", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a client; it does not call the listener's onDisconnected.
     */
    public void disconnect() throws IllegalStateException {
        if (mSocketIOClient != null) {
            mBusSubscription.unsubscribe();
            mSocketIOClient.disconnect();
            mSocketIOClient = null;
        }
    }

    /**
     * Without a client the message is dropped with a warning rather than queued.
     */
    public void emitMessage(String messageName, JSONArray jsonArray) throws IllegalStateException {
        if (mSocketIOClient != null) {
            mSocketIOClient.emit(messageName, jsonArray);
        } else {
            Log.w(TAG, "emitMessage: SocketIoClient is not connected");
        }
    }

    public boolean isConnected() {
        // Reflects the live state of the current client; false when none exists.
        SocketIOClient client = mSocketIOClient;
        return client != null && client.isConnected();
    }

    public interface RealtimeInterface {
        void onConnecting();

        void onConnected();

        void onDisconnected();

        void onError(String error);
    }

    public interface RealtimeEventCallback {
        void onNewEvent(String name, JSONObject object);
    }
}
