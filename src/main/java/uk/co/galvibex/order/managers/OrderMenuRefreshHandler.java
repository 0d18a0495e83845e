/*
 * Polls a location's menu in the background until stopped: after each 30-second wait on a new
 * thread, it asks the callback for a refreshed menu. Only one polling loop is held at a time, and
 * this class does not use the responses.
 */
package uk.co.galvibex.order.managers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.order.models.local.LocationMenuParams;
import uk.co.galvibex.order.models.response.OrderMenusResponse;

public class OrderMenuRefreshHandler {

    private Callback mCallback;

    private Subscription mRefreshLocationSubscription;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startMenuRefresh(final LocationMenuParams params) {
        // Cancels any running loop first, so repeated starts never stack pollers.
        stopMenuRefresh();
        // The timer fires once and completes. Repeat starts a new wait after each refresh
        // completes, and retry restarts the wait after an error, so failures never end the loop.
        mRefreshLocationSubscription = Observable.timer(
                30,
                TimeUnit.SECONDS,
                Schedulers.newThread()
        ).flatMap(new Func1<Long, Observable<OrderMenusResponse>>() {
            @Override
            public Observable<OrderMenusResponse> call(final Long aLong) {
                // mCallback must be set before the first tick fires.
                return mCallback.refreshLocationMenu(params);
            }
        }).retry().repeat().takeWhile(new Func1<OrderMenusResponse, Boolean>() {
            @Override
            public Boolean call(final OrderMenusResponse orderMenusResponse) {
                return true;
            }
        }).subscribe(new GalvibexNoListenerSubscriber<OrderMenusResponse>());
    }

    public void stopMenuRefresh() {
        if (mRefreshLocationSubscription != null) {
            mRefreshLocationSubscription.unsubscribe();
        }
    }

    public interface Callback {

        Observable<OrderMenusResponse> refreshLocationMenu(LocationMenuParams locationMenuParams);
    }
}
