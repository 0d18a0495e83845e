/*
 * Answers questions about the host app by reading the framework interface on each call, with fixed
 * defaults while none is set.
 */
package uk.co.galvibex.core.core.hostappmanager;

import uk.co.galvibex.core.core.GalvibexFramework;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;

/**
 * What the pages may ask about the host app.
 */
public class HostApplicationManagerProvider {

    private static HostApplicationManagerProvider sInstance;

    public static synchronized HostApplicationManagerProvider getInstance() {
        if (sInstance == null) {
            sInstance = new HostApplicationManagerProvider();
        }
        return sInstance;
    }

    public boolean isSendFeedbackAvailable() {
        GalvibexFrameworkInterface ffi = GalvibexFramework.getFrameworkInterface();
        // Without a framework interface the answer is false and no interface method is called.
        return ffi != null && ffi.isSendFeedbackAvailable();
    }

    public String getHostApplicationName() {
        GalvibexFrameworkInterface ffi = GalvibexFramework.getFrameworkInterface();
        // Falls back to an empty name, never null, when no interface is set.
        return ffi != null ? ffi.getHostApplicationName() : "";
    }
}
