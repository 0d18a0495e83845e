/*
 * Reads memory first and falls back to disk, writing a disk hit back into memory so the next fetch
 * is served from memory.
 */
package uk.co.galvibex.core.core.fetchstrategies;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.PersistentStore;

/**
 * Memory first; when memory holds nothing the disk is read and what it holds is copied to memory.
 * Emits null when neither has the data. The value's type is the one the caller of
 * {@link uk.co.galvibex.core.core.managers.utils.DataProvider#fetch(LocalFetchStrategy, FetchStrategy.Options)}
 * expects.
 */
public class LocalFetchStrategy implements FetchStrategy<Object> {

    private final Observable<?> mMemoryObservable;
    private final Observable<?> mDiskObservable;
    private final PersistentStore mMemoryStore;

    public LocalFetchStrategy(Observable<?> memoryObservable, Observable<?> diskObservable, PersistentStore memoryStore) {
        mMemoryObservable = memoryObservable;
        mDiskObservable = diskObservable;
        mMemoryStore = memoryStore;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<Object> fetch() {
        // The casts are unchecked because the observables are stored as wildcards, so a wrong
        // element type only fails where the caller uses the value.
        return ((Observable<Object>) mMemoryObservable)
                .flatMap(memoryValue -> {
                    if (memoryValue != null) {
                        return Observable.just(memoryValue);
                    }
                    // The disk is read only when memory emitted null. A disk hit is returned as
                    // whatever the memory store's store observable emits.
                    return ((Observable<Object>) mDiskObservable).flatMap(diskValue -> diskValue != null
                            ? (Observable<Object>) mMemoryStore.store(diskValue)
                            : Observable.just(null));
                })
                .first();
    }
}
