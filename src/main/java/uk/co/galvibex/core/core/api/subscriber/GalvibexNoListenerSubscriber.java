/*
 * Subscribes for side effects only: onNext does nothing, and errors go to the parent's warning
 * log.
 */
package uk.co.galvibex.core.core.api.subscriber;

/**
 * Fire-and-forget subscriber: runs the observable and ignores what it emits, completes or fails.
 */
public class GalvibexNoListenerSubscriber<T> extends GalvibexSafeSubscriber<T> {

    @Override
    public void onNext(T t) {
    }
}
