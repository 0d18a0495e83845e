/*
 * Base for subscribers that handle only values: subclasses write onNext, and any error ends as a
 * warning log instead of reaching the caller.
 */
package uk.co.galvibex.core.core.api.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber that only needs onNext: completion is ignored and errors are logged, never thrown.
 */
public abstract class GalvibexSafeSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("GalvibexSafeSubscriber", "ignored error", e);
    }
}
