/*
 * Immutable set of Pusher connection values, built only through create and read through plain
 * accessors.
 */
package uk.co.galvibex.core.core.managers;

import androidx.annotation.Nullable;

/**
 * Where the Pusher client connects: the app key, its cluster and optionally a host and port of
 * their own.
 */
public class PusherUrlOptions {

    private final String mCluster;
    private final String mKey;
    private final String mHost;
    /**
     * A primitive int, so it has no "unset" state; callers get whatever value the host app
     * supplied.
     */
    private final int mPort;

    private PusherUrlOptions(String cluster, String key, String host, int port) {
        mCluster = cluster;
        mKey = key;
        mHost = host;
        mPort = port;
    }

    public static PusherUrlOptions create(String cluster, String key, @Nullable String host, int port) {
        return new PusherUrlOptions(cluster, key, host, port);
    }

    public String cluster() {
        return mCluster;
    }

    public String key() {
        return mKey;
    }

    @Nullable
    public String host() {
        // Null when no custom host is given.
        return mHost;
    }

    public int port() {
        return mPort;
    }
}
