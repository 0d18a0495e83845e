/*
 * One process-wide bus that routes any posted object to the subscribers that asked for its class.
 */
package uk.co.galvibex.core.core.eventbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Framework-wide event bus: events posted are delivered to the subscribers registered for their
 * class at that time.
 */
public class RxBus {

    private static RxBus sInstance;

    /**
     * A PublishSubject replays nothing, so an event posted before a subscriber registers is lost
     * to it. The SerializedSubject lets post be called from several threads at once, as the
     * Subject contract requires.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static synchronized RxBus getInstance() {
        if (sInstance == null) {
            sInstance = new RxBus();
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> register(Class<T> eventClass) {
        // ofType also matches subclasses of eventClass.
        return mBus.ofType(eventClass);
    }

    public boolean hasObservers() {
        return mBus.hasObservers();
    }
}
