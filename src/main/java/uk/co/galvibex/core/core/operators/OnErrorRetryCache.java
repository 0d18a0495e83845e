package uk.co.galvibex.core.core.operators;

import io.reactivex.Completable;

import java.util.concurrent.atomic.AtomicReference;

/**
 *  OnErrorRetryCache, returns a completable that is cached from source but if source causes errors
 *  then said source will be retried.
 */
public class OnErrorRetryCache {
    public final AtomicReference<Completable> cached = new AtomicReference<>();
    public final Completable result;

    public OnErrorRetryCache(Completable source) {
        result = Completable.defer(() -> {
            Completable current = cached.get();
            if (current != null) {
                return current;
            }
            // cache() replays the completion to later subscribers; on error the slot is cleared so
            // the next subscription runs the source again instead of replaying the failure.
            Completable calculation = source
                    .doOnError(throwable -> {
                        // when error happens, allow retrying
                        cached.set(null);
                    })
                    .cache();
            // This can race and can recalculate things twice
            if (cached.compareAndSet(null, calculation)) {
                // we've just successfully set the value atomically, so we're responsible
                // for calculating this value
                return calculation;
            } else {
                // there's already a different value, use that
                return cached.get();
            }
        });
    }

    public Completable get() {
        return result;
    }
}
