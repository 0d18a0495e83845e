/*
 * Read side of a local user store; UserDiskStore implements it alongside PersistentStore for
 * writes and clearing.
 */
package uk.co.galvibex.core.user.datastores;

import rx.Observable;
import uk.co.galvibex.core.user.models.User;

/**
 * A local store of the signed-in user; emits null when it holds none.
 */
public interface UserStore {

    Observable<User> getUser();
}
