/*
 * Chooses the logging level from the timber_logging_level string resource. The value "debug", in
 * any case, gives DEBUG; any other value, or a null context or resources, gives RELEASE.
 * getTreeForLogLevel then returns a line-tagged DebugTree or a TimberReleaseTree to match.
 */
package com.vallera.podifi.android.client.whitelabel.lib.logging;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import timber.log.Timber;

public class LogUtils {

    public enum LoggingLevel {
        DEBUG,
        RELEASE
    }

    /**
     * Defaults to RELEASE, so debug output needs the resource to say "debug" explicitly.
     */
    public static LoggingLevel current(@Nullable Context context) {
        LoggingLevel currentLevel = LoggingLevel.RELEASE;

        if (context != null) {
            Resources resources = context.getResources();

            if (resources != null && "debug".equalsIgnoreCase(resources.getString(R.string.timber_logging_level))) {
                currentLevel = LoggingLevel.DEBUG;
            }
        }
        return currentLevel;
    }

    public static boolean isDebug(@Nullable Context context) {
        LoggingLevel current = current(context);
        return current == LoggingLevel.DEBUG;
    }

    /**
     * The application is passed in as the Context whose resources decide the level.
     */
    public static Timber.Tree getTreeForLogLevel(WhiteLabelApplication app) {
        LoggingLevel current = current(app);
        if (current == LoggingLevel.DEBUG) {
            return debugTree();
        }
        return new TimberReleaseTree();
    }

    public static Timber.DebugTree debugTree() {
        return new Timber.DebugTree() {
            @Override
            public String createStackElementTag(@NonNull StackTraceElement element) {
                return super.createStackElementTag(element) + " (line " + element.getLineNumber() + ")";
            }
        };
    }
}
