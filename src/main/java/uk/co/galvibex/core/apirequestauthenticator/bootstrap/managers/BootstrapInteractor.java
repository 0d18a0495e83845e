/*
 * Gives other code one entry point for the bootstrap access token, passing each call to the
 * bootstrap data manager.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers;

import rx.Observable;
import uk.co.galvibex.core.Injector;

/**
 * Facade of the bootstrap access token for the interceptors, error handler and Pusher.
 */
public class BootstrapInteractor {

    /**
     * Looked up through the Injector on every call rather than held in a field, so each call uses
     * whatever manager the auth component returns at that moment.
     */
    private BootstrapDataManager getDataManager() {
        return Injector.getInstance().getAuthComponent().getBootstrapDataManager();
    }

    public Observable<String> getAccessToken() {
        return getDataManager().getAccessToken();
    }

    /**
     * Drops the current token and bootstraps a new one.
     */
    public Observable<String> refreshAccessToken() {
        // defer moves the invalidation to subscription time, and each resubscription drops the
        // token again before fetching a new one.
        return Observable.defer(() -> {
            getDataManager().invalidateAccessToken();
            return getDataManager().fetchAccessToken();
        });
    }

    public Observable<String> storeAccessToken(String accessToken) {
        return getDataManager().storeAccessToken(accessToken);
    }
}
