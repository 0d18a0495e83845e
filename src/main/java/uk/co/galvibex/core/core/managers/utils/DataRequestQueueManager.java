package uk.co.galvibex.core.core.managers.utils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Manager to prevent duplicate Data Requests. Running requests are tracked by key so that a
 * request already in the queue can be looked up and reused.
 */
public class DataRequestQueueManager {

    /**
     * The lock is static, so every instance of this manager serialises on the same monitor.
     */
    private static final Object LOCK = new Object();

    @VisibleForTesting
    public Map<String, Observable<?>> mRunningRequests;

    public DataRequestQueueManager() {
        mRunningRequests = new HashMap<>();
    }

    /**
     * Enqueue a request. The request is removed from the queue once it terminates or is
     * unsubscribed.
     */
    public <T> Observable<T> enqueue(String key, Observable<T> observable) {

        synchronized (LOCK) {
            // cache() makes every subscriber share one run of the source, so a second caller that
            // gets this from get() joins the running request instead of starting another.
            Observable<T> cached = observable.cache()
                    .doOnTerminate(() -> { synchronized (LOCK) { mRunningRequests.remove(key); } })
                    .doOnUnsubscribe(() -> { synchronized (LOCK) { mRunningRequests.remove(key); } });

            // A key already present is overwritten, so only the latest request stays findable and
            // removals from the earlier one can drop the newer entry.
            mRunningRequests.put(key, cached);
            return cached;
        }
    }

    /**
     * @DataRequestQueueManager - get an available request by key.
     *
     * @key - the key identifying the request.
     *
     * @return Observable<T>
     */
    @Nullable
    public <T> Observable<T> get(String key) {
        synchronized (LOCK) {
            // Unchecked cast: the caller's T must match the type enqueued under this key, or a
            // ClassCastException surfaces later, when an item is consumed.
            return (Observable<T>) mRunningRequests.get(key);
        }
    }

    /**
     * @DataRequestQueueManager - checks to see if a request is in the queue.
     *
     * @key - the key identifying the request.
     *
     * @return true if a request with this key is in the queue
     */
    public boolean isInQueue(String key) {
        synchronized (LOCK) {
            return mRunningRequests.containsKey(key);
        }
    }
}
