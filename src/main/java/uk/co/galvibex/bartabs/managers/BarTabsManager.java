/*
 * Keeps one bar tab in step across a web store, a disk store and an in-memory store, and runs the
 * tab actions (create, join, pay, tip, close, share secret) against it. Every web or disk response
 * that carries a TabAndPusher goes through store, which keeps only writes whose revision is at
 * least the one held and drops all writes while a close is pending. Public methods mostly read the
 * held tab once through getTab and use its billTabId for a web call. A long-lived subscription
 * watches the tab and the user together and tells the controller whether the user is still active
 * on the tab; logout and new-tab flows clear all stores first.
 */
package uk.co.galvibex.bartabs.managers;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.galvibex.bartabs.datastores.BarTabsController;
import uk.co.galvibex.bartabs.datastores.BarTabsDiskStore;
import uk.co.galvibex.bartabs.datastores.BarTabsMemoryStore;
import uk.co.galvibex.bartabs.datastores.BarTabsWebStore;
import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.bartabs.models.body.FeedbackBody;
import uk.co.galvibex.bartabs.models.body.JoinTabBody;
import uk.co.galvibex.bartabs.models.local.CreateTab;
import uk.co.galvibex.bartabs.models.local.CreateTabBarclays;
import uk.co.galvibex.bartabs.models.local.GetTabWithSecretResponse;
import uk.co.galvibex.bartabs.models.local.IncreaseLimitEvent;
import uk.co.galvibex.bartabs.models.local.IncreaseTab;
import uk.co.galvibex.bartabs.models.local.JoinTab;
import uk.co.galvibex.bartabs.models.local.TabPayment;
import uk.co.galvibex.bartabs.models.local.TabUser;
import uk.co.galvibex.bartabs.models.local.UserState;
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData;
import uk.co.galvibex.bartabs.models.response.RequestPermissionModel;
import uk.co.galvibex.bartabs.models.response.ShowTabSecretResponse;
import uk.co.galvibex.bartabs.models.response.Tab;
import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.bartabs.payments.BarTabsPaymentGateway;
import uk.co.galvibex.bartabs.utils.BarTabsErrorStringUtil;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;
import uk.co.galvibex.core.core.api.subscriber.GalvibexNoListenerSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.payments.PaymentManager;
import uk.co.galvibex.core.payments.models.local.BarclaysPaymentDataLocal;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentResult;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.tip.models.TipOptions;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.utils.CalendarFactory;
import uk.co.galvibex.core.utils.UtilCalendar;

public class BarTabsManager {
    /**
     * Set by closeTab and cleared by createTab, joinTab or a failed close; read by store to turn
     * it into a no-op.
     */
    private boolean isCloseTab = false;
    /**
     * Restarted, never shared, by resetTabUserActiveSubscription; it starts unset, so
     * subscribeToTabUserStatus must run in the constructor before anything can reset it.
     */
    private Subscription validTabUserSubscription;
    private BarTabsMemoryStore mBarTabsMemoryStore;
    private BarTabsWebStore mBarTabsWebStore;
    private BarTabsDiskStore mBarTabsDiskStore;
    private BarTabsController mBarTabsController;
    private ServicesInteractor mServicesInteractor;
    private UserInteractor mUserInteractor;
    private CalendarFactory mCalendarFactory;
    private BarTabsPaymentGateway mBarTabsPaymentGateway;
    private PaymentManager mPaymentManagerImpl;
    /**
     * Id of the tab made by the last first-step create call, reused by the second step when a
     * provision response is already present.
     */
    private Integer tabId;

    private void resetTabUserActiveSubscription() {
        // Drops the old watcher before making a new one, so two subscriptions never react to the
        // same tab and user change.
        if(!validTabUserSubscription.isUnsubscribed()) {
            validTabUserSubscription.unsubscribe();
        }
        subscribeToTabUserStatus();
    }

    private void onLogout() {
        invalidate();
    }

    @NonNull
    private Func1<TabAndPusher, Boolean> isNotExpired() {
        return tabAndPusher -> {
            if (tabAndPusher.billTab().closed() == null) {
                return Boolean.TRUE;
            } else {
                Calendar closedDate = UtilCalendar.epochLongToCalendar(tabAndPusher.billTab().closed());
                closedDate.add(Calendar.DAY_OF_YEAR, 1);

                Calendar now = mCalendarFactory.getInstance();
                // The closed time comes from an epoch value, so the local clock is moved to UTC
                // before the two are compared.
                now = UtilCalendar.convertToUTC(now);
                return closedDate.after(now);
            }
        };
    }

    private Observable<TabAndPusher> createTab(CreateTabBody createTabBody) {
        // Cleared before the request so that the new tab's response is let through store even if
        // an older close left the flag set.
        isCloseTab = false;
        return mBarTabsWebStore.createTab(createTabBody).doOnNext(this::store);
    }

    private void invalidate() {
        // Clears disk and memory and stops the controller; callers that need live updates again
        // must resubscribe the controller afterwards, as resetForNewTab does.
        mBarTabsDiskStore.invalidate();
        mBarTabsMemoryStore.invalidate();
        mBarTabsController.unsubscribe();
    }

    private Observable<TabAndPusher> joinTab(JoinTabBody joinTabBody) {
        isCloseTab = false;
        return mBarTabsWebStore.joinTab(joinTabBody).doOnNext(this::store);
    }

    private void resetForNewTab() {
        // Order matters: stores are wiped first, then the user watcher is rebuilt against the
        // empty memory store, then the controller is started again after invalidate stopped it.
        invalidate();
        resetTabUserActiveSubscription();
        mBarTabsController.resubscribe();
    }

    private Observable<TabAndPusher> getTabWithId(Integer billTabId) {
        // Web calls that return a tab all pass it to store, so the stores only ever move forward
        // in revision.
        return mBarTabsWebStore.getTabWithId(billTabId).doOnNext(this::store);
    }

    private Observable<EmptyResponseBody> refreshTab(Integer billTabId) {
        // Only tells the server to refresh; no tab comes back, so nothing is stored here.
        return mBarTabsWebStore.refreshTab(billTabId);
    }

    private Observable<TabAndPusher> getTabWithSecret(Integer billTabId, String secret) {
        return mBarTabsWebStore.getTabWithSecret(billTabId, secret).doOnNext(this::store);
    }

    private Observable<TabAndPusher> addTip(Integer billTabId, AddTipBody addTipBody) {
        return mBarTabsWebStore.addTip(billTabId, addTipBody).doOnNext(this::store);
    }

    private Observable<ShowTabSecretResponse> showTabSecret(Integer billTabId) {
        return mBarTabsWebStore.showTabSecret(billTabId);
    }

    private Observable<TabAndPusher> loadBarTab() {
        // Disk results feed back into the memory store through store, which is how memory gets its
        // first tab after start-up.
        return mBarTabsDiskStore.load().filter(Objects::nonNull)
                .doOnNext(this::store);
    }

    private synchronized void store(TabAndPusher tabAndPusher) {
        // Once a close request has been issued, every later write is ignored until createTab or
        // joinTab clears the flag, or the close request fails, so a late response cannot bring the
        // closed tab back into the stores.
        if (isCloseTab) {
            return;
        }
        // With no tab in memory this is -1, so the first tab of any revision from 0 up is always
        // accepted.
        int previousTabRevision = getBarTabRevision();
        int nextTabRevision = tabAndPusher.billTab().revision();
        // Equal revisions are accepted, so a repeat of the same tab still rewrites both stores.
        // Example: held revision 5, incoming 5 or 6 is stored, incoming 4 is dropped.
        if (nextTabRevision >= previousTabRevision) {
            Log.d("BARTABS", "Stored tab with revision: " + tabAndPusher.billTab().revision());
            mBarTabsMemoryStore.storeTabAndPusher(tabAndPusher);
            // Memory is written before disk, so subscribers to memory see the tab even if the disk
            // write is slow.
            mBarTabsDiskStore.store(tabAndPusher);
        } else {
            Log.d("BARTABS", "Store tab: Discarding tab. New tab revision is greater or equal.\nLocal bar tab revision: " + previousTabRevision + "\nNew bar tab revision: " + nextTabRevision);

        }
    }

    private Observable<TabAndPusher> closeTab(Integer billTabId) {
        isCloseTab = true;
        // The close answer itself (users to settle, how the tab ended) is the last write let in.
        return mBarTabsWebStore.closeTab(billTabId).doOnNext(closedTab -> {
            isCloseTab = false;
            store(closedTab);
            isCloseTab = true;
        }).doOnError(throwable -> isCloseTab = false);
    }

    private Observable<EmptyResponseBody> hideTabSecret(Integer billTabId) {
        return mBarTabsWebStore.hideTabSecret(billTabId);
    }

    private void onEndedTab(TabAndPusher tabAndPusher, User user) {
        // Rebuilds the watcher that just fired before handing the ended tab and user to the
        // controller.
        resetTabUserActiveSubscription();
        mBarTabsController.onEndedTab(tabAndPusher, user);
    }

    private void onJoinedTab() {
        // Called on every non-inactive state change, so the controller is asked to resubscribe
        // each time tab or user updates.
        mBarTabsController.resubscribe();
    }

    private Observable<EmptyResponseBody> increaseLimitTrust(Integer billTabId) {
        return mBarTabsWebStore.increaseLimitTrust(billTabId);
    }

    public Observable<PaymentResult> makeBarTabPayment(BarTabsPaymentBody barTabsPaymentBody) {
        return mPaymentManagerImpl.makePayment(mBarTabsPaymentGateway, barTabsPaymentBody);
    }

    private Observable<BarclaysPaymentDataLocal> makeBarTabPaymentBarclays(BarTabsPaymentBody barTabsPaymentBody) {
        return mPaymentManagerImpl.makePaymentBarclays(mBarTabsPaymentGateway, barTabsPaymentBody);
    }

    private int getBarTabRevision() {
        if (mBarTabsMemoryStore.hasTab()) {
            // Blocks the calling thread until memory yields its tab; guarded by hasTab so it is
            // only used when a tab is held.
            return mBarTabsMemoryStore.getTabObservable().toBlocking().first().billTab().revision();
        }
        return -1;
    }

    private void subscribeToTabUserStatus() {
        // Fires whenever either the tab or the user changes, once both have emitted at least once;
        // repeated equal pairs are skipped by distinctUntilChanged.
        validTabUserSubscription = Observable.combineLatest(
                mBarTabsMemoryStore.getTabObservable(),
                mUserInteractor.safeSubscribeToUserUpdates(),
                Pair::new
        ).distinctUntilChanged()
                .subscribe(new GalvibexSafeSubscriber<Pair<TabAndPusher, User>>() {
                    @Override
                    public void onNext(Pair<TabAndPusher, User> tabAndPusherUserPair) {
                        UserState userState = UserState.create(tabAndPusherUserPair.first, tabAndPusherUserPair.second);
                        Log.d("BARTABS", "Tab user state changed: " + userState);
                        // Only the exact string "inactive" ends the tab; any other state is
                        // treated as joined.
                        if (userState.userState().equals("inactive")) {
                            onEndedTab(tabAndPusherUserPair.first, tabAndPusherUserPair.second);
                        } else {
                            onJoinedTab();
                        }
                    }
                });
    }

    @Inject
    public BarTabsManager(BarTabsMemoryStore barTabsMemoryStore,
                          BarTabsWebStore barTabsWebStore,
                          BarTabsDiskStore barTabsDiskStore,
                          BarTabsController barTabsController,
                          UserInteractor userInteractor,
                          ServicesInteractor servicesInteractor,
                          CalendarFactory calendarFactory,
                          RxBus rxBus,
                          PaymentManager paymentManagerImpl,
                          BarTabsPaymentGateway barTabsPaymentGateway) {
        mBarTabsMemoryStore = barTabsMemoryStore;
        mBarTabsWebStore = barTabsWebStore;
        mBarTabsDiskStore = barTabsDiskStore;
        mBarTabsController = barTabsController;
        mUserInteractor = userInteractor;
        mCalendarFactory = calendarFactory;
        mServicesInteractor = servicesInteractor;
        mPaymentManagerImpl = paymentManagerImpl;
        mBarTabsPaymentGateway = barTabsPaymentGateway;

        // The controller calls back when the tab should be refetched; the fetch runs on the io
        // scheduler and its result reaches the stores through getTabWithId.
        BarTabsController.Callback callback = () -> {
            getFreshTab()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new GalvibexNoListenerSubscriber());
        };
        // Payment results that carry a tab are routed into store, so they obey the same revision
        // and close rules as web responses.
        mBarTabsPaymentGateway.init(this::store);
        mBarTabsController.init(callback);

        subscribeToTabUserStatus();
        // Logout wipes the stores and stops the controller, but does not touch the user watcher.
        rxBus.register(UserLogoutEvent.class).subscribe(userLogoutEvent -> onLogout());
    }

    /*
     ===================================
     ===================================

     Public

     ===================================
     ===================================
    */

    public Observable<TabAndPusher> getFreshTab() {
        // Takes the first held tab, fetches it again by id from the web and stores the answer;
        // emits nothing new if memory never yields a tab.
        return getTab().flatMap(tab -> getTabWithId(tab.billTabId()));
    }

    public Observable<TabUser> getCurrentTabUser() {
        // Emits only the first current tab user, then completes.
        return mBarTabsMemoryStore.getCurrentTabUserObservable().first();
    }

    public Observable<TabUser> subscribeToCurrentTabUser() {
        return mBarTabsMemoryStore.getCurrentTabUserObservable();
    }

    public Observable<Tab> getTab() {
        // Completes after one tab; if neither memory nor disk ever has a tab, it does not emit.
        return subscribeToTab()
                .first();
    }

    public Observable<TabAndPusher> getTabOrNull() {
        // Reads the disk copy directly and does not put it into memory or run the revision check.
        return mBarTabsDiskStore.load();
    }

    public Observable<Tab> subscribeToTab() {
        // The disk load is started only when memory is empty and is not awaited; its tab reaches
        // callers through the memory observable once store writes it.
        if (!mBarTabsMemoryStore.hasTab()) {
            loadBarTab()
                    .subscribe(); // Call initial loading of bar tabs from disk
        }

        return mBarTabsMemoryStore.getTabObservable().map(TabAndPusher::billTab);
    }

    public Observable<List<TabUser>> subscribeToTabUsers() {
        return mBarTabsMemoryStore.getTabActiveUsersObservable();
    }

    public Observable<List<TabUser>> subscribeToTabUsersSessions() {
        return mBarTabsMemoryStore.getTabUsersSessionsObservable();
    }

    public Observable<Boolean> hasBarTabWhichHasNotExpired() {
        Boolean defaultValue = Boolean.FALSE;

        if (mBarTabsMemoryStore.hasTab()) {
            // Uses the held tab when there is one; otherwise reads disk, which also fills memory,
            // and answers false if disk has nothing.
            return mBarTabsMemoryStore.getTabObservable()
                    .first()
                    .map(isNotExpired())
                    .firstOrDefault(Boolean.FALSE);
        } else {
            return loadBarTab()
                    .filter(Objects::nonNull)
                    .map(isNotExpired())
                    .firstOrDefault(defaultValue);
        }
    }

    public Observable<Boolean> hasCurrentUserAuthed() {
        return hasBarTabWhichHasNotExpired()
                .flatMap(barTabExists -> {
                    if (barTabExists) {
                        return Observable.zip(
                                mUserInteractor.getUser(),
                                getTab().firstOrDefault(null),
                                (user, tab) -> user != null && tab != null && tab.getUser(user.getUserId()) != null && !tab.getUser(user.getUserId()).state().equals("inactive") && !tab.getUser(user.getUserId()).state().equals("preauth"));
                    } else {
                        // With no live tab the user and tab are not read at all.
                        return Observable.just(Boolean.FALSE);
                    }
                });
    }

    public Observable<Boolean> hasCurrentTabUser() {
        return mBarTabsMemoryStore.hasCurrentTabUser();
    }

    public boolean deleteCash() {
        invalidate();
        return true;
    }

    public Observable<Boolean> hasActiveBarTab() {
        // Both checks must answer true; each finishes after one value, so the zip yields exactly
        // one Boolean.
        return Observable.zip(
                hasBarTabWhichHasNotExpired(),
                hasCurrentUserAuthed(),
                (barTabExists, userIsAuthenticatedOnBarTab) -> barTabExists && userIsAuthenticatedOnBarTab
        );
    }

    public Observable<TipOptions> getTipOptions() {
        return getTab()
                .flatMap(tab -> mServicesInteractor.getServiceData(tab.bill().table().getLocation().getId(), BarTabsServiceData.class)).map(barTabsServiceData -> {
                    // An empty list of tip amounts from the service falls back to the default tip
                    // options.
                    if (barTabsServiceData.tipOptions().tipAmounts().isEmpty()) {
                        return TipOptions.createDefaultTipOptions();
                    }
                    return barTabsServiceData.tipOptions();
                });
    }

    public Observable<EmptyResponseBody> refreshTab() {
        // Asks the server to refresh, then fetches and stores the newer tab; callers only learn
        // that both steps finished.
        return getTab()
                .flatMap(tab -> refreshTab(tab.billTabId()))
                .flatMap(x -> getFreshTab())
                .map(x -> new EmptyResponseBody());
    }

    public Observable<IncreaseLimitEvent> increaseTabLimit() {
        return getTab().flatMap(tab -> {
            // Authorised tabs go straight to the increase flow; all others get a warning first.
            if (tab.isAuth()) {
                return Observable.just(IncreaseLimitEvent.createGoToIncrease());
            } else {
                return Observable.just(IncreaseLimitEvent.createShowWarning());
            }
        });
    }

    public Observable<EmptyResponseBody> increaseTrustTab() {
        return getTab().flatMap(tab -> increaseLimitTrust(tab.billTabId()));
    }

    public Observable<PaymentResult> increaseTabPayment(IncreaseTab increaseTab) {
        return getTab()
                .map(tab -> increaseTab.getBarTabsPaymentBody(tab.billTabId()))
                .flatMap(this::makeBarTabPayment);
    }

    public Observable<BarclaysPaymentDataLocal>increaseTabPaymentBarclays(IncreaseTab increaseTab) {
        return getTab()
                .map(tab -> increaseTab.getBarTabsPaymentBody(tab.billTabId()))
                .flatMap(this::makeBarTabPaymentBarclays);
    }

    public Observable<EmptyResponseBody> closeTab() {
        // The close response is stored by the private closeTab before the flag shuts out later
        // writes; callers get only an empty body.
        return getTab()
                .flatMap(tab -> closeTab(tab.billTabId()))
                .map(x -> new EmptyResponseBody());
    }

    /**
     * API error code ERROR_NEEDS_TO_INCREASE is turned into a "needs to increase" result instead of
     * an error. Every other error is passed on unchanged.
     */
    public Observable<RequestPermissionModel> requestPermissionToShowTabSecret() {
        return getTab()
                .flatMap(tab -> showTabSecret(tab.billTabId()))
                .map(RequestPermissionModel::create)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof GalvibexThrowable) {
                        Integer code = ((GalvibexThrowable) throwable).getAPIErrorCode();
                        if (code != null && code.equals(BarTabsErrorStringUtil.ERROR_NEEDS_TO_INCREASE)) {
                            return Observable.just(RequestPermissionModel.createNeedsToIncrease());
                        }
                    }
                    return Observable.error(throwable);
                });
    }

    public Observable<EmptyResponseBody> hideTabSecret() {
        // Nothing is stored, as the hide call returns no tab.
        return getTab()
                .flatMap(tab -> hideTabSecret(tab.billTabId()));
    }

    public Observable<PaymentResult> joinTabAndMakePayment(JoinTab joinTab) {
        return getTab()
                .flatMap(tab -> joinTab(JoinTabBody.create(tab.bill().table().getLocation().getId(), tab.secret(), 1)))
                .map(tabAndPusher -> BarTabsPaymentBody.create(
                        tabAndPusher.billTab().billTabId(),
                        TabPayment.create(joinTab.authAmount(), ClassMoney.Zero(), ClassMoney.Zero(), Boolean.FALSE),
                        joinTab.selectedCardId(),
                        joinTab.confirmDuplicate(),
                        joinTab.cvc(),
                        joinTab.payment3DSContext(),
                        joinTab.barTabsProvisionResponseLocal()
                ))
                .flatMap(this::makeBarTabPayment);
    }

    public Observable<BarclaysPaymentDataLocal> joinTabAndMakePaymentBarclay(JoinTab joinTab, BarclaysProvisionResponseLocal barclaysProvisionResponseLocal) {
        return getTab()
                .flatMap(tab -> joinTab(JoinTabBody.create(tab.bill().table().getLocation().getId(), tab.secret(), 1)))
                .map(tabAndPusher -> BarTabsPaymentBody.create(
                        tabAndPusher.billTab().billTabId(),
                        TabPayment.create(joinTab.authAmount(), ClassMoney.Zero(), ClassMoney.Zero(), Boolean.FALSE),
                        joinTab.selectedCardId(),
                        joinTab.confirmDuplicate(),
                        joinTab.cvc(),
                        joinTab.payment3DSContext(),
                        barclaysProvisionResponseLocal
                ))
                .flatMap(this::makeBarTabPaymentBarclays);
    }

    public Observable<PaymentResult> createTabAndMakePayment(CreateTab createTab) {
        // Runs on both branches, so even the second step wipes the stores and restarts watchers
        // before paying.
        resetForNewTab();
        // With no provision response this is the first step: create the tab, remember its id in
        // tabId, then pay against it.
        if (createTab.provisionResponseLocal() == null) {
            return createTab(createTab.getCreateTabBody())
                    .map(TabAndPusher::billTab)
                    .doOnNext(tab -> tabId = tab.billTabId()
                    )
                    .flatMap(tab -> makeBarTabPayment(createTab.getBarTabsPaymentBody(tab.billTabId())));
        } else {
            // Second step: reuses tabId from an earlier first step on this manager; if none ran,
            // the body is built with a null id.
            return makeBarTabPayment(createTab.getBarTabsPaymentBody(tabId));
        }
    }

    public Observable<BarclaysPaymentDataLocal> createTabAndMakePaymentBarclays(CreateTabBarclays createTab) {
        // Same two-step flow as createTabAndMakePayment, with the provider-specific payment call.
        resetForNewTab();
        if (createTab.provisionResponseLocal() == null) {
            return createTab(createTab.getCreateTabBody())
                    .map(TabAndPusher::billTab)
                    .doOnNext(tab -> tabId = tab.billTabId()
                    )
                    .flatMap(tab -> makeBarTabPaymentBarclays(createTab.getBarTabsPaymentBody(tab.billTabId())));
        } else {
            return makeBarTabPaymentBarclays(createTab.getBarTabsPaymentBody(tabId));
        }
    }

    public Observable<Tab> userWantsJoinTab(JoinTabBody joinTabBody) {
        // Stores are wiped first so the joined tab is taken in whatever its revision is.
        resetForNewTab();
        return joinTab(joinTabBody).map(TabAndPusher::billTab);
    }

    public Observable<GetTabWithSecretResponse> userWantsGetTabWithSecret(Integer savedTabId, String savedTabSecret) {
        // Resets before fetching, so a saved tab from disk cannot block the fetched one on
        // revision.
        resetForNewTab();
        return getTabWithSecret(savedTabId, savedTabSecret)
                .zipWith(mUserInteractor.getUser(), GetTabWithSecretResponse::create);
    }

    public Observable<EmptyResponseBody> addTip(AddTipBody body) {
        // The tipped tab is stored by the private addTip; callers get only an empty body.
        return getTab().flatMap(tab -> addTip(tab.billTabId(), body)).map(tabAndPusher -> new EmptyResponseBody());
    }

    public Observable<EmptyResponseBody> userWantsToSendFeedback(FeedbackBody feedbackBody) {
        return Observable.zip(
                getTab(),
                mUserInteractor.getUser(),
                (tab, user) -> feedbackBody.withBillTabUserId(tab.getUser(user.getUserId()).billTabUserId())
        ).flatMap(mBarTabsWebStore::sendFeedback);
    }

    public Observable<CreateTabBarclays> subscribeCreateBarTabs() {
        // Reads back a pending create request cached by cashCreateTabBarclay, kept only in memory.
        return mBarTabsMemoryStore.getCreateTabObservable();
    }

    public Observable<JoinTab> subscribeJoinTabTabs() {
        return mBarTabsMemoryStore.getJoinTabObservable();
    }


    public void cashCreateTabBarclay(CreateTabBarclays createTabBarclays) {
        // Cached in memory only, so it is lost when the memory store is invalidated.
        mBarTabsMemoryStore.storeCreateTab(createTabBarclays);
    }

    public void cashJoinTabBarclay(JoinTab joinTab) {
        mBarTabsMemoryStore.storeJoinTab(joinTab);
    }

    public Observable getFreshTabAfterRefresh(EmptyResponseBody barTabsServiceData) {
        // The argument is ignored; this only chains a fresh tab fetch after a refresh result.
        return getFreshTab();
    }
}
