package uk.co.galvibex.core.apirequestauthenticator;

import rx.Observable;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

/**
 * Decides what a failed API call emits: a retry of the original request (after fixing the
 * credentials) or the error.
 */
public interface APIRequestErrorHandler {

    <T> Observable<T> processErrors(Observable<T> originalObservable, GalvibexThrowable throwable);
}
