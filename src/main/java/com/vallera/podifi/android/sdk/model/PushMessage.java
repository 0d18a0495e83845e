/*
 * Wraps the extras bundle of a push library message so callers can read the action, the resource
 * and other values by key. The bundle is never null, because a null message or a null bundle is
 * replaced by an empty one. Every getter therefore returns null for a missing key rather than
 * failing.
 */
package com.vallera.podifi.android.sdk.model;

import android.os.Bundle;

/**
 * A push message handed to the SDK: its action (e.g. NEW_OFFER, OFFER_USED, STAMP_COLLECTED),
 * the key of the resource it is about, and its other extras by name.
 */
public class PushMessage {

    private final Bundle extras;

    private PushMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public static PushMessage get(com.urbanairship.push.PushMessage message) {
        // A null message gives an empty bundle, and so does a message whose getPushBundle returns
        // null.
        return new PushMessage(message != null ? message.getPushBundle() : null);
    }

    public String getAction() {
        // Reads the "action" extra; a missing key or a non-string value gives null.
        return extras.getString("action");
    }

    public String getResource() {
        return extras.getString("resource");
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    @Override
    public String toString() {
        return "PushMessage [action=" + getAction() + ", resource=" + getResource() + "]";
    }
}
