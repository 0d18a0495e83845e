/*
 * Writes each caught throwable, with its stack trace, at error level through Timber under one
 * fixed message; the caller keeps running.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import timber.log.Timber;

/**
 * Reports caught exceptions. No crash-reporting service is linked into this build, so reports go
 * to the log.
 */
public class CrashlyticsHelper {

    public void logException(Throwable throwable) {
        Timber.e(throwable, "Caught exception reported");
    }
}
