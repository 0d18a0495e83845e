/*
 * Static entry point that turns a context, a configuration, a global listener and a location
 * provider into a PodifiSdk.
 */
package com.vallera.podifi.android.sdk;

import android.content.Context;

import com.vallera.podifi.android.lib.PodifiSdkImpl;
import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * Creates the SDK. The global listener receives the results of the syncs the SDK runs by itself
 * and of the logout it runs when the platform no longer accepts the consumer.
 */
public final class PodifiSdkFactory {

    private PodifiSdkFactory() {
    }

    /**
     * Builds a new PodifiSdkImpl on every call, with no caching, so two calls give two instances.
     */
    public static PodifiSdk get(Context context, PodifiSdkConfiguration configuration,
                                MessageListener<?> globalListener, PodifiSdk.LocationProvider locationProvider) {
        return new PodifiSdkImpl(context, configuration, globalListener, locationProvider);
    }
}
