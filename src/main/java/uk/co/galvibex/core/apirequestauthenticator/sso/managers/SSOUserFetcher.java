/*
 * Turns the RxJava 1 user lookup in the SSO web store into an RxJava 2 Single that emits only the
 * first user.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.managers;

import io.reactivex.Single;
import rx.Subscription;
import uk.co.galvibex.core.apirequestauthenticator.sso.api.SSOWebStore;
import uk.co.galvibex.core.user.models.User;

/**
 * Fetches the user a host-provided user token belongs to.
 */
public class SSOUserFetcher {

    private final SSOWebStore mSSOWebStore;

    public SSOUserFetcher(SSOWebStore ssoWebStore) {
        mSSOWebStore = ssoWebStore;
    }

    public Single<User> fetchUserWithUserToken(String userToken) {
        return Single.create(emitter -> {
            // first emits only the first item; if the source completes with no item, RxJava 1
            // reports an error instead.
            Subscription subscription = mSSOWebStore.fetchUser(userToken)
                    .first()
                    .subscribe(emitter::onSuccess, emitter::tryOnError);
            // Disposing the Single unsubscribes the RxJava 1 subscription and stops the request.
            emitter.setCancellable(subscription::unsubscribe);
        });
    }
}
