/*
 * Timber tree that writes only ERROR and ASSERT messages to Logcat. Messages of 4000 characters or
 * more are cut at newlines and then into chunks of at most 4000 characters.
 */
package com.vallera.podifi.android.client.whitelabel.lib.logging;

import android.util.Log;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class TimberReleaseTree extends Timber.Tree {
    /**
     * Messages shorter than this go out in one call; longer ones are cut into parts no longer than
     * this.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        if (!isLoggable(tag, priority)) {
            return;
        }
        // ASSERT goes through Log.wtf, and every other priority goes through Log.println.
        if (message.length() < MAX_LOG_LENGTH) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // Split by line, then ensure each line can fit into log's maximum length.
        for (int i = 0, length = message.length(); i < length; i++) {
            // Each outer pass runs from i to the next newline, or to the end of the message; the
            // loop's i++ then steps over the newline character itself.
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            // Trace: 9000 characters with a newline at 5000 print [0,4000) and [4000,5000), skip
            // the newline, then print [5001,9000).
            do {
                int end = Math.min(newline, i + MAX_LOG_LENGTH);
                String part = message.substring(i, end);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                i = end;
            } while (i < newline);
        }

    }

    /**
     * Only log errors in release.
     */
    @Override
    public boolean isLoggable(@Nullable String tag, int priority) {
        // WARN and lower are dropped before log formats or splits anything.
        return priority == Log.ERROR || priority == Log.ASSERT;
    }
}
