package uk.co.galvibex.core.user.datastores;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import uk.co.galvibex.core.core.datastores.PersistentStore;
import uk.co.galvibex.core.user.models.User;

/**
 * Holds the current user in a field and republishes every stored user to subscribers of the update
 * stream.
 */
public class UserMemoryStore implements UserStore, PersistentStore<User> {

    public User mUser;
    private BehaviorSubject<User> mUserSubject = BehaviorSubject.create();

    @Override
    public Observable<User> getUser() {
        // Reads the field when subscribed, not when this is called, so a later store or invalidate
        // is seen; emits null when empty.
        return Observable.fromCallable(() -> mUser);
    }

    @Override
    public void invalidate() {
        mUser = null;
        // Replaces the cached last user with null, which update subscribers never see, so new
        // subscribers get nothing until the next store; earlier subscribers keep receiving updates.
        mUserSubject.onNext(null);
    }

    public Observable<User> safeSubscribeToUserUpdates() {
        return mUserSubject.asObservable().filter(user -> user != null);
    }

    @Override
    public Observable<User> store(User user) {
        mUser = user;
        // Field is set first, so update subscribers that call getUser see the new value.
        mUserSubject.onNext(mUser);
        return Observable.just(user);
    }
}
