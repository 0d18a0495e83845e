/*
 * Builds one request error handler when it is constructed, choosing Bootstrap or SSO from the
 * access token type in the framework interface's auth scheme, and returns that same instance on
 * every getter call.
 */
package uk.co.galvibex.core.apirequestauthenticator;

import uk.co.galvibex.core.apirequestauthenticator.bootstrap.BootstrapRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapInteractor;
import uk.co.galvibex.core.apirequestauthenticator.sso.SSORequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.appstatus.managers.AppStatusManager;

/**
 * Concrete factory pattern implementation. Will return an implementation of APIRequestErrorHandler based on what's
 * found in FFI.
 */
public class APIRequestFactory {

    private APIRequestErrorHandler mRequestAuthenticator;

    public APIRequestFactory(GalvibexFrameworkInterface ffi) {

        // Each branch gets its own new AppStatusManager. If the type matches neither case, the
        // field stays null and the getter returns null.
        switch (ffi.getAPIRequestAuthScheme().getAccessTokenType()) {
            case Bootstrap:
                mRequestAuthenticator = new BootstrapRequestErrorHandler(new BootstrapInteractor(), new AppStatusManager());
                break;
            case SSO:
                mRequestAuthenticator = new SSORequestErrorHandler(new SSOInteractor(), new AppStatusManager());
        }
    }

    public APIRequestErrorHandler getRequestAuthenticator() {
        return mRequestAuthenticator;
    }
}
