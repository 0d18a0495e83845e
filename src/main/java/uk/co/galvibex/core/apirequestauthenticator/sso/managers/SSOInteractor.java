/*
 * Gives other code one entry point for the SSO tokens. Every call is passed to the SSO user
 * authentication manager, which is fetched anew from the Injector each time.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.managers;

import io.reactivex.Completable;
import rx.Observable;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;

/**
 * Facade of the SSO tokens for interceptors, Pusher and the host app.
 */
public class SSOInteractor {

    /**
     * Looked up on every call, so each call follows the manager the auth component currently
     * gives.
     */
    private SSOUserAuthenticationManager getManager() {
        return Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager();
    }

    public Observable<SSOModel> getSSOTokens() {
        return getManager().getSSOTokens();
    }

    public void setSSOClientToken(String clientToken) {
        getManager().setSSOClientToken(clientToken);
    }

    /**
     * Returns an RxJava 2 Completable, while getSSOTokens returns an RxJava 1 Observable.
     */
    public Completable setSSOUserToken(String userToken) {
        return getManager().setSSOUserTokenExternal(userToken);
    }

    public void invalidate() {
        getManager().invalidate();
    }
}
