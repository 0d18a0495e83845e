/*
 * Defines the single fetch call a strategy exposes, plus the options that decide whether
 * DataProvider shares a running request.
 */
package uk.co.galvibex.core.core.fetchstrategies;

import androidx.annotation.Nullable;

import rx.Observable;

/**
 * A way of getting data (memory only, memory then disk, ...), run by the DataProvider.
 */
public interface FetchStrategy<T> {

    Observable<T> fetch();

    /**
     * How the DataProvider runs a fetch: with a queue key, a request already running under the
     * same key is joined instead of started again.
     */
    class Options {

        private String mQueueKey;

        /**
         * Returns this so options can be chained; passing null turns queueing off again.
         */
        public Options enqueue(String queueKey) {
            mQueueKey = queueKey;
            return this;
        }

        @Nullable
        public String getQueueKey() {
            return mQueueKey;
        }

        public boolean isEnqueued() {
            return mQueueKey != null;
        }
    }
}
