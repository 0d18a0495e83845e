/*
 * Turns auth scheme callbacks into two observable streams, one item per user authenticated and one
 * per sign-out.
 */
package uk.co.galvibex.core.apirequestauthenticator;

import rx.Observable;
import rx.subjects.PublishSubject;
import uk.co.galvibex.core.user.models.User;

/**
 * Where the auth schemes report users becoming authenticated or unauthenticated; the user data
 * manager listens here.
 */
public class UserAuthenticationManager implements UserAuthenticationManagerInterface {

    /**
     * PublishSubjects do not replay, so a listener subscribed after an event never sees it.
     */
    private final PublishSubject<User> mAuthenticatedUsers = PublishSubject.create();
    private final PublishSubject<Void> mUnauthenticated = PublishSubject.create();

    @Override
    public void onUserAuthenticated(User user) {
        mAuthenticatedUsers.onNext(user);
    }

    @Override
    public void onUserUnauthenticated() {
        // A Void stream can only carry null; the item just marks that the event happened.
        mUnauthenticated.onNext(null);
    }

    public Observable<User> subscribeToAuthenticatedUsers() {
        return mAuthenticatedUsers.asObservable();
    }

    public Observable<Void> subscribeUserUnauthenticated() {
        return mUnauthenticated.asObservable();
    }
}
