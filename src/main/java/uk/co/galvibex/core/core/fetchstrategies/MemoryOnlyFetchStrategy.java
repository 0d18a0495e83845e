/*
 * Pipes each source value through the memory store, so subscribers receive what the store's store
 * call emits for that value.
 */
package uk.co.galvibex.core.core.fetchstrategies;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.PersistentStore;

/**
 * Runs the source (usually a web call) and keeps what it emits in the memory store only.
 */
public class MemoryOnlyFetchStrategy<T> implements FetchStrategy<T> {

    private final PersistentStore<T> mMemoryStore;
    private final Observable<T> mSource;

    public MemoryOnlyFetchStrategy(PersistentStore<T> memoryStore, Observable<T> source) {
        mMemoryStore = memoryStore;
        mSource = source;
    }

    @Override
    public Observable<T> fetch() {
        // Nothing runs until subscription. An error from the source skips the store and reaches
        // the subscriber.
        return mSource.flatMap(mMemoryStore::store);
    }
}
