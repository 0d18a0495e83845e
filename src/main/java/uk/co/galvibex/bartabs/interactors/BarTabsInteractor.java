/*
 * Exposes bar tab operations to UI callers as RxJava Observables, each one delegating to the
 * injected BarTabsManager. The constructor fills mManager through the component held by the
 * BarTabsInjector singleton, so that component must be ready before any instance is created. Most
 * methods compose RxJavaMainThreadSubscriber.applySchedulers onto the manager's stream. The two
 * deprecated checks return the manager's stream unchanged, so their threading is whatever the
 * manager uses.
 */
package uk.co.galvibex.bartabs.interactors;

import android.util.Log;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.bartabs.BarTabsInjector;
import uk.co.galvibex.bartabs.managers.BarTabsManager;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.models.local.IncreaseLimitEvent;
import uk.co.galvibex.bartabs.models.response.RequestPermissionModel;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.tip.models.TipOptions;

@SuppressWarnings("WeakerAccess")
public class BarTabsInteractor {

    /**
     * Public so the component can set it by field injection. Every method reads it, so it must be
     * set before any of them is called.
     */
    @Inject public BarTabsManager mManager;

    public BarTabsInteractor() {
        // Injecting in the constructor means mManager is set as soon as construction finishes,
        // with no separate setup call.
        BarTabsInjector.getInstance().getBarTabsComponent().inject(this);
    }

    /* Bar Tab endpoints */

    public Observable<Tab> getTab() {
        return mManager.getTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<Tab> subscribeToTab() {
        return mManager.subscribeToTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<TabAndPusher> getTabOrNull() {
        return mManager.getTabOrNull().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> closeTab() {
        return mManager.closeTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<TipOptions> getTipOptions() {
        return mManager.getTipOptions().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> addTip(AddTipBody body) {
        return mManager.addTip(body).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> refreshTab() {
        return mManager.refreshTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> increaseTrustLimit() {
        // Delegates to the manager's increaseTrustTab, not to increaseTabLimit, which backs
        // checkIncreaseTabLimit below.
        return mManager.increaseTrustTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<IncreaseLimitEvent> checkIncreaseTabLimit() {
        return mManager.increaseTabLimit().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    @Deprecated
    public Observable<Boolean> hasCurrentUserAuthed() {
        // No applySchedulers here, so subscribers receive values on whatever thread the manager's
        // Observable emits on.
        return mManager.hasCurrentUserAuthed();
    }

    public Observable<Boolean> hasActiveBarTab() {
        return mManager.hasActiveBarTab().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    @Deprecated
    public Observable<Boolean> hasBarTabWhichHasNotExpired() {
        return mManager.hasBarTabWhichHasNotExpired();
    }

    public Observable<Boolean> deleteCashTab() {
        // The log line runs when the method is called, even if the returned Observable is never
        // subscribed.
        Log.d("LOGS", "deleteCashTab");
        // The emitted true does not come from the deletion. deleteCash runs only on subscription,
        // inside doOnNext placed after the schedulers, so it runs on whatever thread those
        // schedulers deliver to. It runs before subscribers see the value, and an exception it
        // throws reaches them as onError.
        return Observable.just(true)
                .compose(RxJavaMainThreadSubscriber.applySchedulers())
                .doOnNext(_nothing -> mManager.deleteCash());
    }

    public Observable<EmptyResponseBody> hideTabSecret() {
        return mManager.hideTabSecret().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<EmptyResponseBody> sendFeedback(FeedbackBody feedbackBody) {
        // Feedback goes through the manager's userWantsToSendFeedback, and the caller's body is
        // passed on as given.
        return mManager.userWantsToSendFeedback(feedbackBody).compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<RequestPermissionModel> requestPermissionToShowTabSecret() {
        return mManager.requestPermissionToShowTabSecret().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
