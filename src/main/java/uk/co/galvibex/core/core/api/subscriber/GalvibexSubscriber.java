/*
 * Turns every error of a stream into one GalvibexThrowable before a subclass sees it, so handlers
 * read API and local error codes from a single type.
 */
package uk.co.galvibex.core.core.api.subscriber;

import rx.Subscriber;

/**
 * Subscriber whose errors arrive as {@link GalvibexThrowable}s: any other throwable is wrapped,
 * and a GalvibexThrowable carried as a cause (as the SSO interceptor throws them) is unwrapped.
 */
public abstract class GalvibexSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onThrowableError(toGalvibexThrowable(e));
    }

    public abstract void onThrowableError(GalvibexThrowable throwable);

    public static GalvibexThrowable toGalvibexThrowable(Throwable e) {
        if (e instanceof GalvibexThrowable) {
            return (GalvibexThrowable) e;
        }
        // Only one level of cause is checked, so a GalvibexThrowable nested deeper is wrapped
        // again. A null e skips both checks and becomes a GalvibexThrowable with no message.
        if (e != null && e.getCause() instanceof GalvibexThrowable) {
            return (GalvibexThrowable) e.getCause();
        }
        return new GalvibexThrowable(e);
    }
}
