/*
 * Holds the four settings the SDK is created with, in an object that only its nested Builder can
 * produce. The Builder's setters write into a scratch instance, and build() copies that instance
 * into a new one. After that, the getters are the only way to read the values.
 */
package com.vallera.podifi.android.sdk;

/**
 * Where the SDK talks to (server URL, ending with "/"), for which channel and app version, and
 * whether it syncs when the app goes to the background and comes back.
 */
public class PodifiSdkConfiguration {

    private String channelKey;
    private String serverUrl;
    private String whitelabelVersion;
    /**
     * Defaults to true, and no Builder method sets it, so every built configuration has it true.
     */
    private boolean trackingLifecycleEvents = true;

    private PodifiSdkConfiguration() {
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWhitelabelVersion() {
        return whitelabelVersion;
    }

    public boolean isTrackingLifecycleEvents() {
        return trackingLifecycleEvents;
    }

    @Override
    public String toString() {
        return "PodifiSdkConfiguration [channelKey=" + channelKey + ", serverUrl=" + serverUrl
                + ", whitelabelVersion=" + whitelabelVersion + ", trackingLifecycleEvents=" + trackingLifecycleEvents + "]";
    }

    public static class Builder {

        /**
         * The scratch instance the setters write into; it is never handed out, because build()
         * returns a copy.
         */
        private final PodifiSdkConfiguration configuration = new PodifiSdkConfiguration();

        public Builder setChannelKey(String channelKey) {
            configuration.channelKey = channelKey;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            configuration.serverUrl = serverUrl;
            return this;
        }

        public Builder setWhitelabelVersion(String whitelabelVersion) {
            configuration.whitelabelVersion = whitelabelVersion;
            return this;
        }

        /**
         * Because build() copies, later setter calls don't reach configurations already built:
         * after setServerUrl("a/").build() and then setServerUrl("b/"), the first configuration
         * still holds "a/". Values are taken as given, nulls included.
         */
        public PodifiSdkConfiguration build() {
            PodifiSdkConfiguration built = new PodifiSdkConfiguration();
            built.channelKey = configuration.channelKey;
            built.serverUrl = configuration.serverUrl;
            built.whitelabelVersion = configuration.whitelabelVersion;
            built.trackingLifecycleEvents = configuration.trackingLifecycleEvents;
            return built;
        }
    }
}
