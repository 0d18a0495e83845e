/*
 * Keeps the signed-in user's loyalty response cached in a behaviour subject and a disk store, and
 * refreshes it from the web store on login, logout, a successful payment, and the first app
 * lifecycle event. refreshLoyalty fetches in the background only when hasUser reports true, then
 * hands the result to storeLoyalty, which updates both caches. getLoyalty reads the subject, then
 * disk, then the web, while getFreshLoyalty always goes to the web. Both public reads go through
 * DataProvider.fetch, each with its own queue key.
 */
package uk.co.galvibex.loyalty.managers;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategy;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.payments.PaymentSuccessEvent;
import uk.co.galvibex.core.user.events.UserLoginEvent;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.RxSubjectFactory;
import uk.co.galvibex.loyalty.datastores.LoyaltyDiskStore;
import uk.co.galvibex.loyalty.datastores.LoyaltyWebStore;
import uk.co.galvibex.loyalty.models.LoyaltyCardNumberToBillBody;
import uk.co.galvibex.loyalty.models.response.LoyaltyResponse;

/**
 * Loyalty Default Manager
 * How it works?
 * 1. Listens on auth status, payments made and the first app event.
 * 2. Loyalty points are refreshed if user logs in or out, makes a payment, or on the first app event.
 * 3. Provides public functions: getLoyalty and getFreshLoyalty which refreshes it.
 */
public class LoyaltyManager {


    public RxSubjectFactory mRxSubjectFactory;
    public LoyaltyWebStore mLoyaltyWebStore;
    /**
     * Holds the latest response. A null value means nothing is loaded yet. Logout replaces the
     * whole subject, so getLoyalty reads this field afresh on each call.
     */
    public BehaviorSubject<LoyaltyResponse> mLoyaltySubject;
    public LoyaltyDiskStore mDiskStore;

    public LoyaltyManager(LoyaltyWebStore loyaltyWebStore,
                          RxSubjectFactory rxSubjectFactory,
                          RxBus rxBus,
                          LoyaltyDiskStore loyaltyDiskStore,
                          UserInteractor userInteractor,
                          DataProvider dataProvider, AppLifeCycleInfoManager appLifeCycleInfoManager) {
        this.mRxSubjectFactory = rxSubjectFactory;
        mLoyaltyWebStore = loyaltyWebStore;
        // Seeding with null lets mLoyaltySubject.first() in getLoyalty emit at once, so its
        // non-null filter moves on to disk and web instead of waiting.
        mLoyaltySubject = rxSubjectFactory.createBehaviourSubject();
        mLoyaltySubject.onNext(null);
        mDiskStore = loyaltyDiskStore;
        mUserInteractor = userInteractor;
        mDataProvider = dataProvider;
        // These bus subscriptions last as long as the manager, and each login, logout or payment
        // event starts one refresh.
        rxBus.register(UserLoginEvent.class).subscribe(event -> onUserLogin());
        rxBus.register(UserLogoutEvent.class).subscribe(event -> onUserLogOut());
        rxBus.register(PaymentSuccessEvent.class).subscribe(event -> refreshLoyalty());
        // first() limits this to the earliest app event, so later lifecycle events do not refresh
        // from here.
        appLifeCycleInfoManager.getAppEventBehaviorSubject().first().subscribe(new GalvibexSafeSubscriber<AppLifeCycleInfoManager.AppEvent>() {

            @Override
            public void onNext(AppLifeCycleInfoManager.AppEvent event) {
                LoyaltyManager.this.refreshLoyalty();
            }
        });
    }

    private void onUserLogOut() {
        // Swaps in a new null-seeded subject and clears disk so the previous user's points are not
        // served. The refresh that follows fetches only if hasUser still reports a user.
        mLoyaltySubject = mRxSubjectFactory.createBehaviourSubject();
        mLoyaltySubject.onNext(null);
        mDiskStore.invalidate();
        refreshLoyalty();
    }

    private void onUserLogin() {
        refreshLoyalty();
    }

    private void refreshLoyalty() {
        // Runs on the io scheduler. A false hasUser is filtered out, so no web call is made. The
        // empty error handler means a failed fetch leaves both caches as they were.
        mUserInteractor.hasUser()
                .filter(it -> it)
                .flatMap((ignore) -> mLoyaltyWebStore.getLoyalty().toObservable())
                .subscribeOn(Schedulers.io())
                .subscribe(this::storeLoyalty,
                        t -> {
                        });
    }

    /**
     * Pushes to subscribers of the current subject first, then persists the response to disk.
     */
    private void storeLoyalty(LoyaltyResponse response) {
        mLoyaltySubject.onNext(response);
        mDiskStore.store(response);
    }

    /**
     * Goes straight to the web store for the given bill and does not touch either cache.
     */
    public Observable<Boolean> addLoyaltyCardNumberToBill(Integer billId, String loyaltyNumber) {
        return mLoyaltyWebStore.addLoyaltyCardNumberToBill(billId, LoyaltyCardNumberToBillBody.create(loyaltyNumber));
    }
    private final String GET_LOYALTY_QUEUE_KEY = "getLoyalty";
    private final String GET_FRESH_LOYALTY_QUEUE_KEY = "getFreshLoyalty";
    private final UserInteractor mUserInteractor;
    private final DataProvider mDataProvider;

    /**
     * Always calls the web store, and a success is stored, so later getLoyalty calls are answered
     * from the subject.
     */
    public Single<LoyaltyResponse> getFreshLoyalty() {
        Observable<LoyaltyResponse> toFetch = mLoyaltyWebStore.getLoyalty().doOnSuccess(response -> storeLoyalty(response)).toObservable();
        return mDataProvider
                .fetch(toFetch, new FetchStrategy.Options().enqueue(GET_FRESH_LOYALTY_QUEUE_KEY))
                .toSingle();
    }

    public Single<LoyaltyResponse> getLoyalty() {
        // A disk hit returns cached data and also starts a background refresh, so the subject
        // catches up with the server.
        Observable<LoyaltyResponse> diskObservable =
                mDiskStore.getLoyalty().toObservable().doOnNext(loyaltyResponse -> {
                    refreshLoyalty();
                });
        Observable<LoyaltyResponse> webObservable = mLoyaltyWebStore.getLoyalty().toObservable().doOnNext(response -> storeLoyalty(response));
        // concat subscribes to each source only after the previous one completes, and first(it !=
        // null) stops at the first non-null value. With the null seed, the chain falls through to
        // disk. A disk hit ends it without a web call, and the web runs only if both earlier
        // sources gave null.
        Observable<LoyaltyResponse> toFetch = Observable.concat(mLoyaltySubject.first(), diskObservable, webObservable).first(it -> it != null);
        return mDataProvider.fetch(toFetch, new FetchStrategy.Options().enqueue(GET_LOYALTY_QUEUE_KEY)).toSingle();
    }
}
