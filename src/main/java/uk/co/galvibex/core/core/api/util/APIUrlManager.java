/*
 * Supplies the REST, real-time and Pusher endpoints by reading the host's framework interface on
 * every call, and normalises the base URL so paths can be joined to it.
 */
package uk.co.galvibex.core.core.api.util;

import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.managers.PusherUrlOptions;

/**
 * The environment's URLs, read from the host's framework interface each time so the host can
 * switch environment at run time (then it posts an ApiUrlOptionsChangedEvent).
 */
public class APIUrlManager {

    private final GalvibexFrameworkInterface mFrameworkInterface;

    public APIUrlManager(GalvibexFrameworkInterface frameworkInterface) {
        mFrameworkInterface = frameworkInterface;
    }

    /**
     * @return the base URL without a trailing slash
     */
    public String getBaseUrlString() {
        String url = mFrameworkInterface.getBaseUrl();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String getRetrofitBaseUrl() {
        // Retrofit requires a base URL ending in "/", so exactly one is put back.
        return getBaseUrlString() + "/";
    }

    public String getRealTimeUrl() {
        return mFrameworkInterface.getRealTimeUrl();
    }

    public PusherUrlOptions getPusherUrlOptions() {
        return PusherUrlOptions.create(mFrameworkInterface.getPusherCluster(), mFrameworkInterface.getPusherKey(),
                mFrameworkInterface.getPusherHost(), mFrameworkInterface.getPusherPort());
    }
}
