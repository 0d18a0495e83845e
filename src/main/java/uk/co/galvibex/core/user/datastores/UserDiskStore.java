/*
 * Keeps one User under a fixed preferences name and key through the DataStore singleton. Reads
 * wait until subscription, while writes and clearing happen as soon as the method is called.
 */
package uk.co.galvibex.core.user.datastores;

import rx.Observable;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.core.datastores.PersistentStore;
import uk.co.galvibex.core.user.models.User;

/**
 * The signed-in user in the app's preferences.
 */
public class UserDiskStore implements UserStore, PersistentStore<User> {

    private static final String PREFS_STORE_NAME = "GALVIBEX_USER";
    private static final String PREFS_STORE_KEY = "USER_KEY";

    @Override
    public Observable<User> getUser() {
        // fromCallable runs the load again on every subscription, so each subscriber reads what is
        // saved at that moment.
        return Observable.fromCallable(() -> DataStore.getInstance()
                .loadGenericObject(User.class, PREFS_STORE_NAME, PREFS_STORE_KEY));
    }

    /**
     * Writes at once (like the memory store), so a caller that does not subscribe still stores.
     */
    @Override
    public Observable<User> store(User user) {
        DataStore.getInstance().saveGenericObject(user, PREFS_STORE_NAME, PREFS_STORE_KEY);
        return Observable.just(user);
    }

    @Override
    public void invalidate() {
        // Clears at once, before any subscription and without returning an Observable.
        DataStore.getInstance().clearGenericObject(PREFS_STORE_NAME, PREFS_STORE_KEY);
    }
}
