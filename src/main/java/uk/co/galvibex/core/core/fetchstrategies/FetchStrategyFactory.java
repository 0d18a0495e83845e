/*
 * Builds a fresh strategy or options object on each call; nothing is cached, so two calls never
 * share state.
 */
package uk.co.galvibex.core.core.fetchstrategies;

import rx.Observable;
import uk.co.galvibex.core.core.datastores.PersistentStore;

/**
 * Creates fetch strategies and their options for the managers.
 */
public class FetchStrategyFactory {

    public <T> FetchStrategy<T> createMemoryOnlyFetchStrategy(PersistentStore<T> memoryStore, Observable<T> source) {
        return new MemoryOnlyFetchStrategy<>(memoryStore, source);
    }

    public FetchStrategy.Options getFetchStrategyOptions() {
        // New options carry no queue key, so the fetch runs unshared until enqueue is called.
        return new FetchStrategy.Options();
    }
}
