/*
 * Owns one Pusher socket and one PusherChannel per channel name. subscribeToChannel gets or
 * creates the channel for a name and attaches the consumer to it. When the socket is connected it
 * subscribes at once. Otherwise it queues the (name, consumer) pair and, if no connection is
 * active, fetches a Bootstrap or SSO token and calls connect. The queue is drained when the state
 * reaches CONNECTED. A logout event disconnects, and a URL-options event reloads the Pusher
 * options. The last connection state seen drives isConnected, which PusherChannel.trigger also
 * consults.
 */
package uk.co.galvibex.core.core.managers;

import android.util.Log;

import androidx.annotation.Nullable;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;
import uk.co.galvibex.core.apirequestauthenticator.AccessTokenType;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapInteractor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.events.ApiUrlOptionsChangedEvent;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.api.util.APIUrlManager;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.user.events.UserLogoutEvent;

public class PusherManager {

    @Inject
    public APIUrlManager mAPIUrlManager;

    @Inject
    public GalvibexFrameworkInterface mGalvibexApplication;

    private Pusher mPusher;
    /**
     * True from connect until disconnect. It drives automatic reconnection on DISCONNECTED and
     * stops subscribeToChannel from starting a second token fetch. It is volatile so the
     * connection callbacks see the latest write.
     */
    private volatile boolean mActive;
    /**
     * Last state change reported by the socket; null before the first callback, which isConnected
     * treats as not connected.
     */
    private ConnectionStateChange mConnectionState;

    private BootstrapInteractor mBootstrapInteractor = new BootstrapInteractor();
    private SSOInteractor mSSOInteractor = new SSOInteractor();
    /**
     * Pairs of channel name and consumer waiting for CONNECTED; a consumer is matched by identity,
     * not equals.
     */
    private Queue<Pair<String, GalvibexPusherChannel>> mChannelsAwaitingPusherConnection;

    /**
     * Keeps connect from running twice at once; cleared on CONNECTED, on DISCONNECTED or on an
     * error.
     */
    private boolean isConnectingInProgress = false;
    private APIRequestAuthScheme apiRequestAuthScheme;
    private String mLastUsedAccessToken;
    private PusherUrlOptions mPusherUrlOptions;

    /**
     * Entries are added by subscribeToChannel and removed only by unsubscribe.
     */
    private HashMap<String, PusherChannel> mPusherChannels = new HashMap<>();

    public PusherManager() {
        mChannelsAwaitingPusherConnection = new LinkedBlockingQueue<>();
        // Injection must come first, because the next two lines read the injected application and
        // URL manager.
        Injector.getInstance().getCoreComponent().inject(this);
        apiRequestAuthScheme = mGalvibexApplication.getAPIRequestAuthScheme();
        refreshOptions();

        //Disconnect
        RxBus.getInstance().register(UserLogoutEvent.class).subscribe(argument -> {
            disconnect();
        });

        RxBus.getInstance().register(ApiUrlOptionsChangedEvent.class)
                .subscribe(event -> {
                    refreshOptions();
                });
    }

    private String getCluster() {
        return mPusherUrlOptions.cluster();
    }

    private String getKey() {
        return mPusherUrlOptions.key();
    }

    /**
     * The auth endpoint is the current base URL with "/v1/pusher/auth/eu" appended.
     */
    private String getUrl() {
        return mAPIUrlManager.getBaseUrlString() + "/v1/pusher/auth/eu";
    }

    private void refreshOptions() {
        mPusherUrlOptions = mAPIUrlManager.getPusherUrlOptions();
    }

    private void subscribeQueuedSubscriptions() {

        Log.d("PUSHER_TEST", "PusherManager: subscribeQueuedSubscriptions");

        // Each queued consumer's existing channel is subscribed, keeping its consumers and
        // listeners, and the consumer is told the socket is connected.
        while (mChannelsAwaitingPusherConnection.peek() != null) {
            Pair<String, GalvibexPusherChannel> pusherChannelPair = mChannelsAwaitingPusherConnection.poll();
            // The lookup is null when the channel left the map after being queued. Such a pair is
            // dropped and its consumer is not told of the connection.
            PusherChannel queuedChannel = mPusherChannels.get(pusherChannelPair.first);
            if (queuedChannel != null) {
                queuedChannel.subscribe();
                pusherChannelPair.second.onPusherConnected();
            }
        }
    }

    /**
     * Same as the listener built in subscribeToChannel, except that here the queue is drained
     * before the caller's listener hears the change.
     */
    @Deprecated
    private synchronized void subscribeToChannelConnect(String accessToken, AccessTokenType accessTokenType, @Nullable final ConnectionEventListener connectionEventListener) {
        connect(accessToken, accessTokenType, new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                if (change.getCurrentState() == ConnectionState.CONNECTED) {
                    subscribeQueuedSubscriptions();
                }
                if (connectionEventListener != null) {
                    connectionEventListener.onConnectionStateChange(change);
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {
                if (connectionEventListener != null) {
                    connectionEventListener.onError(message, code, e);
                }
            }
        });
    }

    /**
     * Options are rebuilt on each call from freshly loaded URL options, and a new Pusher client
     * replaces mPusher.
     */
    public void connect(String accessToken, AccessTokenType accessTokenType, ConnectionEventListener connectionEventListener) {
        if (isConnectingInProgress) {
            return;
        }
        isConnectingInProgress = true;
        refreshOptions();
        mActive = true;

        mLastUsedAccessToken = accessToken;
        PusherOptions mPusherOptions = new PusherOptions();
        mPusherOptions.setEncrypted(true);

        HttpAuthorizer authorizer = new HttpAuthorizer(getUrl());
        final HashMap<String, String> authHeader = new HashMap<>();
        // The header name depends on the token type; any other type sends no token header.
        if (accessTokenType == AccessTokenType.Bootstrap) {
            authHeader.put("X-Galvibex-Access-Token", mLastUsedAccessToken);
        } else if (accessTokenType == AccessTokenType.SSO) {
            authHeader.put("X-Flyt-User-Token", mLastUsedAccessToken);

        }
        authorizer.setHeaders(authHeader);

        mPusherOptions.setAuthorizer(authorizer);
        mPusherOptions.setCluster(getCluster());
        // A realtime host of the host app's own (e.g. a local server) replaces the cluster's host.
        if (mPusherUrlOptions.host() != null) {
            mPusherOptions.setHost(mPusherUrlOptions.host());
            mPusherOptions.setWsPort(mPusherUrlOptions.port());
            mPusherOptions.setUseTLS(false);
        }

        mPusher = new Pusher(getKey(), mPusherOptions);

        mPusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                System.out.println("State changed to " + change.getCurrentState() +
                        " from " + change.getPreviousState());
                // A drop while still active triggers an immediate reconnect on the same client;
                // reconnection stops once disconnect() has cleared mActive.
                if (change.getCurrentState().equals(ConnectionState.DISCONNECTED) && mActive && mPusher != null) {
                    mPusher.connect();
                }
                // Only settled states clear the flag, so a later connect call can run again.
                if (change.getCurrentState().equals(ConnectionState.CONNECTED) || change.getCurrentState().equals(ConnectionState.DISCONNECTED)) {
                    isConnectingInProgress = false;
                }
                mConnectionState = change;
                // The caller's listener is called without a null check, so connect requires a
                // non-null listener.
                connectionEventListener.onConnectionStateChange(change);
                Log.d("PUSHER_TEST", "Pusher connection state changed to: " + change.getCurrentState());
            }

            @Override
            public void onError(String message, String code, Exception e) {
                // Errors are only logged and clear the in-progress flag; the caller's listener is
                // not told.
                isConnectingInProgress = false;
                if (e == null) {
                    e = new Exception();
                }
                System.out.println("There was a problem connecting! " +
                        message + " _ " + code + " / " + e.getMessage());
                e.printStackTrace();
            }
        }, ConnectionState.ALL);
    }

    public void disconnect() {
        if (mPusher != null) {
            mPusher.disconnect();
        }
        mActive = false;
    }

    /**
     * Only the last reported state counts; for example, a CONNECTING change after CONNECTED makes
     * this false.
     */
    public boolean isConnected() {
        return mConnectionState != null && mConnectionState.getCurrentState().equals(ConnectionState.CONNECTED);
    }

    public void removeAllChannels(String channelName) {
        if (mPusherChannels.containsKey(channelName)) {
            mPusherChannels.get(channelName).removeAllGalvibexChannel();
        }
    }

    /**
     * Queued pairs for this consumer are removed first, so a later drain cannot subscribe a
     * consumer that has already left. The channel removal may then unsubscribe the whole channel.
     */
    public void removeChannel(String channelName, GalvibexPusherChannel galvibexChannel) {
        Iterator<Pair<String, GalvibexPusherChannel>> queued = mChannelsAwaitingPusherConnection.iterator();
        while (queued.hasNext()) {
            Pair<String, GalvibexPusherChannel> pair = queued.next();
            if (pair.first.equals(channelName) && pair.second == galvibexChannel) {
                queued.remove();
            }
        }
        if (mPusherChannels.containsKey(channelName)) {
            mPusherChannels.get(channelName).removeGalvibexChannel(galvibexChannel);
        }
    }

    public PresenceChannel subscribePresence(PusherChannel channel, String channelName, PresenceChannelEventListener presenceChannelEventListener) {
        // Uses the current mPusher, so it needs connect to have created one; the channel argument
        // is not read.
        return mPusher.subscribePresence(channelName, presenceChannelEventListener);
    }

    public synchronized void subscribeToChannel(String channelName, GalvibexPusherChannel galvibexChannel, @Nullable ConnectionEventListener connectionEventListener) {

        PusherChannel pusherChannel;
        if (mPusherChannels.containsKey(channelName)) {
            pusherChannel = mPusherChannels.get(channelName);
        } else {
            pusherChannel = new PusherChannel(this, channelName);
            mPusherChannels.put(channelName, pusherChannel);
        }

        pusherChannel.addGalvibexChannel(galvibexChannel);

        // Forwards every change to the caller first, then drains the queue on CONNECTED.
        ConnectionEventListener localListener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                if (connectionEventListener != null) {
                    connectionEventListener.onConnectionStateChange(change);
                }

                if (change.getCurrentState() == ConnectionState.CONNECTED) {
                    subscribeQueuedSubscriptions();
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {
                if (connectionEventListener != null) {
                    connectionEventListener.onError(message, code, e);
                }
            }
        };

        // Without a live socket the channel is queued, at most once per consumer, and a token fetch
        // starts a connection; the queue is drained on CONNECTED.
        if (!isConnected()) {
            boolean isAwaitingConnection = false;
            for (Pair<String, GalvibexPusherChannel> pusherChannelPair : mChannelsAwaitingPusherConnection) {
                if (pusherChannelPair.first.equals(channelName) && pusherChannelPair.second == galvibexChannel) {
                    isAwaitingConnection = true;
                    break;
                }
            }

            if (!isAwaitingConnection) {
                mChannelsAwaitingPusherConnection.add(new Pair<>(channelName, galvibexChannel));
            }

            // mActive false means no connection has been started. A failed token fetch does
            // nothing, so the pair stays queued until some later connect succeeds. For any token
            // type other than Bootstrap or SSO, the pair is queued and no connection is started.
            if (!mActive) {
                if (apiRequestAuthScheme.getAccessTokenType() == AccessTokenType.Bootstrap) {
                    mBootstrapInteractor.getAccessToken().subscribe(new GalvibexSubscriber<String>() {
                        @Override
                        public void onNext(String accessToken) {
                            connect(accessToken, AccessTokenType.Bootstrap, localListener);
                        }

                        @Override
                        public void onThrowableError(GalvibexThrowable galvibexThrowable) {

                        }
                    });
                } else if (apiRequestAuthScheme.getAccessTokenType() == AccessTokenType.SSO) {
                    mSSOInteractor.getSSOTokens().subscribe(new GalvibexSubscriber<SSOModel>() {
                        @Override
                        public void onNext(SSOModel ssoModel) {
                            connect(ssoModel.getUserToken(), AccessTokenType.SSO, localListener);
                        }

                        @Override
                        public void onThrowableError(GalvibexThrowable galvibexThrowable) {

                        }
                    });
                }
            }
        } else {
            // Already connected: the channel is subscribed (a no-op if already active) and the
            // consumer is told straight away.
            pusherChannel.subscribe();
            galvibexChannel.onPusherConnected();
        }
    }

    /**
     * Removes the map entry before the socket unsubscribe; the socket part is skipped when no
     * client has been created yet.
     */
    public void unsubscribe(String channelName) {
        Log.d("PUSHER_TEST", "Channel unsubscribed" + channelName);
        mPusherChannels.remove(channelName);
        if (mPusher != null) {
            mPusher.unsubscribe(channelName);
        }
    }
}
