package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for the Urban Airship push SDK's received push message: it wraps the push's extras.
 * Written from this app's callers only.
 */
public class PushMessage {

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
