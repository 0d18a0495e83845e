/*
 * Gson-mapped value holding one channel name, with equality and hashing based on that name alone.
 */
package uk.co.galvibex.core.pusher.models;

import com.google.gson.annotations.Expose;

/**
 * The realtime channel the app listens on for changes of a bill or tab.
 */
public class PusherDetails {

    @Expose
    private String channel;

    /**
     * Empty constructor for Gson, which then fills channel from JSON.
     */
    public PusherDetails() {
    }

    public PusherDetails(String channel) {
        this.channel = channel;
    }

    public String channel() {
        return channel;
    }

    @Override
    public boolean equals(Object o) {
        // A null-aware comparison: two instances with null channels are equal, and hashCode gives
        // 0 for them to match.
        return o instanceof PusherDetails
                && (channel == null ? ((PusherDetails) o).channel == null : channel.equals(((PusherDetails) o).channel));
    }

    @Override
    public int hashCode() {
        return channel == null ? 0 : channel.hashCode();
    }
}
