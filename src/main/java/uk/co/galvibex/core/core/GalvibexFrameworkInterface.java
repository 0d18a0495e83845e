/*
 * Contract the host implements for GalvibexFramework.init. Its values drive the rest of the setup.
 * The auth scheme's token type picks the request interceptors and the logout path, and isDebug
 * adds request logging to the HTTP client. The base URL feeds Retrofit, and the module controller
 * list is read both for Gson's type adapters and for module setup.
 */
package uk.co.galvibex.core.core;

import java.util.List;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestAuthScheme;

/**
 * What the host app gives the framework: the auth scheme, the API and realtime hosts (never fixed
 * in code) and the setup controllers of the modules it includes.
 */
public interface GalvibexFrameworkInterface {

    APIRequestAuthScheme getAPIRequestAuthScheme();

    /**
     * @return the API base URL without a trailing slash, e.g. http://localhost:8092
     */
    String getBaseUrl();

    /**
     * @return the Socket.IO host used for realtime bill splitting
     */
    String getRealTimeUrl();

    String getPusherKey();

    String getPusherCluster();

    /**
     * @return a Pusher host to use instead of the cluster's, or null for the cluster's own host
     */
    String getPusherHost();

    /**
     * @return the port of {@link #getPusherHost()}
     */
    int getPusherPort();

    /**
     * May return null; both readers of this list treat null as no modules.
     */
    List<ModuleSetupController> getModuleSetupControllers();

    /**
     * @return the host's controller of the given type, or null when that module is not included
     */
    <T extends ModuleSetupController> T getModuleSetupController(Class<T> type);

    boolean isDebug();

    String getHostApplicationName();

    boolean isSendFeedbackAvailable();
}
