package uk.co.galvibex.core.core.datastores;

import rx.Observable;

/**
 * The interface that all persistent stores from backend data must implement.
 *
 * @param <T> the type of data this persistent store persists.
 */
public interface PersistentStore<T> {

    /**
     * Persist the given data.
     *
     * @param input the data to persist
     * @return an observable emitting the stored data
     */
    Observable<T> store(T input);

    /**
     * Invalidate any cache this store is pointing at
     */
    void invalidate();
}
