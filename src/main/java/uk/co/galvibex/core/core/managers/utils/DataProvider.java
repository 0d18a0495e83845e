/*
 * Wraps every fetch in a deferred observable and shares keyed requests through one
 * DataRequestQueueManager. The strategy's fetch and the queue lookup run only when someone
 * subscribes, not when fetch is called.
 */
package uk.co.galvibex.core.core.managers.utils;

import rx.Observable;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategy;
import uk.co.galvibex.core.core.fetchstrategies.LocalFetchStrategy;

/**
 * Runs fetches; with a queue key in the options a request that is already running under that key
 * is shared instead of being started a second time.
 */
public class DataProvider {

    private final DataRequestQueueManager mQueueManager;

    public DataProvider(DataRequestQueueManager queueManager) {
        mQueueManager = queueManager;
    }

    /**
     * Each instance made here gets its own queue, so requests are shared only within one
     * DataProvider.
     */
    public DataProvider() {
        this(new DataRequestQueueManager());
    }

    public <T> Observable<T> fetch(FetchStrategy<T> strategy, FetchStrategy.Options options) {
        return Observable.defer(() -> get(strategy.fetch(), options));
    }

    /**
     * Memory-then-disk fetch; emits the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> fetch(LocalFetchStrategy strategy, FetchStrategy.Options options) {
        // The double cast goes through a wildcard because an Observable<Object> cannot be cast to
        // Observable<T> directly.
        return Observable.defer(() -> get((Observable<T>) (Observable<?>) strategy.fetch(), options));
    }

    public <T> Observable<T> fetch(Observable<T> observable, FetchStrategy.Options options) {
        return Observable.defer(() -> get(observable, options));
    }

    /**
     * Joins the request running under the options' key, or starts (and enqueues) this one.
     */
    public <T> Observable<T> get(Observable<T> observable, FetchStrategy.Options options) {
        // Without options or a key, the observable is returned untouched and each subscriber runs
        // its own request.
        if (options == null || !options.isEnqueued()) {
            return observable;
        }
        String key = options.getQueueKey();
        // The lookup and the enqueue are locked together, so two callers with the same key cannot
        // both miss and each start a request.
        synchronized (mQueueManager) {
            Observable<T> running = mQueueManager.get(key);
            if (running != null) {
                return running;
            }
            return mQueueManager.enqueue(key, observable);
        }
    }
}
