/*
 * Copies the push channel id from the Urban Airship library into a DeviceResource.
 */
package com.vallera.podifi.android.lib.common.util;

import com.urbanairship.UAirship;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;

import timber.log.Timber;

/**
 * Push details of this installation.
 */
public final class PushUtils {

    private PushUtils() {
    }

    /**
     * Puts the push channel id into the device as its push token; without a push channel the
     * device is left as it is.
     */
    public static void discoverUaPushParameters(DeviceResource device) {
        // Any exception from the push library is logged and swallowed, so the caller never sees a
        // failure.
        try {
            final String channelId = UAirship.shared().getChannel().getId();
            // A null channel id leaves any token already on the device untouched.
            if (channelId != null) {
                device.setPushToken(channelId);
            }
        } catch (Exception e) {
            Timber.w(e, "Push channel not available");
        }
    }
}
