/*
 * Each call gives a new, empty BehaviorSubject, which replays its latest value to every new
 * subscriber.
 */
package uk.co.galvibex.core.utils;

import rx.subjects.BehaviorSubject;

/**
 * Creates the subjects the memory stores keep their values in.
 */
public class RxSubjectFactory {

    public <T> BehaviorSubject<T> createBehaviourSubject() {
        return BehaviorSubject.create();
    }
}
