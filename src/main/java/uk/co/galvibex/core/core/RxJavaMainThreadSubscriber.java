/*
 * Transformer for compose(): upstream work subscribes on the io scheduler and downstream callbacks
 * run on the Android main thread, so a page can update its views inside its subscriber.
 */
package uk.co.galvibex.core.core;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the work on the io scheduler and delivers the results on the main thread.
 */
public class RxJavaMainThreadSubscriber {

    private RxJavaMainThreadSubscriber() {
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
