/*
 * Keeps the signed-in user in step across a web store, a disk store and a memory store, and reacts
 * to authentication and app lifecycle events. When UserAuthenticationManager reports an
 * authenticated user, the user is stored and a login event is posted. When it reports the user
 * unauthenticated, both local stores are cleared and a logout event is posted. getUser and hasUser
 * read through DataProvider with a local fetch strategy over memory and disk. Fresh fetches and
 * updates call the web store and write the result to memory and then disk, and memory writes feed
 * safeSubscribeToUserUpdates.
 */
package uk.co.galvibex.core.user.managers;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.AppLifeCycleInfoManager;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManager;
import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.core.RxJavaMainThreadSubscriber;
import uk.co.galvibex.core.core.api.events.ConnectivityChangedEvent;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSafeSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.datastores.WebStoreUtil;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategy;
import uk.co.galvibex.core.core.fetchstrategies.LocalFetchStrategy;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.user.api.responses.MigrateResponse;
import uk.co.galvibex.core.user.datastores.UserDiskStore;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.user.datastores.UserWebStore;
import uk.co.galvibex.core.user.events.UserLoginEvent;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.user.models.apiOut.MigrateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateBody;
import uk.co.galvibex.core.user.models.apiOut.UserUpdateProfilePictureBody;

public class UserDataManager {

    /**
     * Filled lazily by getWebStore, so read it through that method.
     */
    public UserWebStore mWebStore;
    public DataProvider mDataProvider;
    public UserDiskStore mDiskStore;
    public UserMemoryStore mMemoryStore;
    public AppLifeCycleInfoManager mAppLifeCycleInfoManager;

    /**
     * Keys passed to FetchStrategy.Options.enqueue. getUser and getFreshUser share
     * REQUEST_KEY_GET_USER.
     */
    private static final String REQUEST_KEY_GET_USER = "getUser";
    private static final String REQUEST_KEY_HAS_USER = "hasUser";
    private static final String REQUEST_KEY_UPDATE_USER = "updateUser";

    @Inject
    public UserDataManager(DataProvider provider, UserDiskStore diskStore,
                           UserMemoryStore memoryStore, AppLifeCycleInfoManager appLifeCycleInfoManager,
                           UserAuthenticationManager userAuthenticationManager) {
        // Runs before the assignments below. Any value that injection writes into these public
        // fields is then replaced by the constructor arguments.
        Injector.getInstance().getAuthComponent().inject(this);

        mDataProvider = provider;
        mDiskStore = diskStore;
        mMemoryStore = memoryStore;
        mAppLifeCycleInfoManager = appLifeCycleInfoManager;

        // storeUser runs before the login event is posted. By the time the event goes out, the
        // memory store already holds the user and update subscribers have been sent it.
        userAuthenticationManager.subscribeToAuthenticatedUsers().subscribe(user -> {
            storeUser(user);
            onLogIn();
        });

        // Clears memory and then disk before the logout event is posted.
        userAuthenticationManager.subscribeUserUnauthenticated().subscribe(v -> onLogOut());

        // On the first foreground event with a stored user, refresh the user and check the terms and conditions
        Observable.defer(() -> mAppLifeCycleInfoManager.getAppEventBehaviorSubject()
                .delay(1, TimeUnit.SECONDS)
                .filter(appEvent -> appEvent.equals(AppLifeCycleInfoManager.AppEvent.FOREGROUND))
                .flatMap(this::hasUserOnForeground)
                .filter(UserDataManager::passThrough)
                .flatMap(this::fetchFreshUserOnResult)
                .first())
                .subscribe(new GalvibexSafeSubscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        // Runs at most once per manager, because first() ends the chain after one
                        // fresh user. A foreground event with no stored user is filtered out, so a
                        // later foreground event can still start the chain.
                        checkAgreedToAppsCurrentTermsAndConditions();
                    }
                });
    }

    private Observable<Boolean> agreedToAppsCurrentTermsAndConditions() {
        return getWebStore().agreedToAppCurrentTermsAndConditions().compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * When the server reports the terms as not agreed, a broadcast asks for consent. Agreement
     * itself is sent through agreeToAppTermsAndConditions.
     */
    private void checkAgreedToAppsCurrentTermsAndConditions() {
        agreedToAppsCurrentTermsAndConditions()
                .subscribe(new GalvibexSubscriber<Boolean>() {

                    @Override
                    public void onThrowableError(GalvibexThrowable ex) {
                        // Only local error code NO_CONNECTION leads to waiting for connectivity;
                        // other errors are dropped.
                        if (ex.getLocalErrorCode() != null && ex.getLocalErrorCode() == WebStoreUtil.LOCAL_ERROR_CODES.NO_CONNECTION) {
                            // toSingle takes the next connected event; the terms check then runs
                            // again.
                            RxBus.getInstance().register(ConnectivityChangedEvent.class)
                                    .filter(ConnectivityChangedEvent::isConnected)
                                    .toSingle()
                                    .subscribe(new GalvibexSafeSubscriber<ConnectivityChangedEvent>() {
                                        @Override
                                        public void onNext(ConnectivityChangedEvent connectivityChangedEvent) {
                                            UserDataManager.this.checkAgreedToAppsCurrentTermsAndConditions();
                                        }});
                        }
                    }

                    @Override
                    public void onNext(Boolean agreedToTerms) {
                        if (!agreedToTerms)
                            DataManager.getInstance().sendNeedTermsConsentRequiredBroadcast();
                    }});
    }

    /**
     * synchronized so two threads cannot both see null and each fetch a store from the auth
     * component. Later calls return the cached instance.
     */
    private synchronized UserWebStore getWebStore() {
        if (mWebStore == null)
            mWebStore = Injector.getInstance().getAuthComponent().getUserWebStore();

        return mWebStore;
    }

    private void invalidate() {
        Log.d("UserManager", "Invaliding User");
        mMemoryStore.invalidate();
        mDiskStore.invalidate();
    }

    private Observable<User> storeUserToDisk(User user) {
        return mDiskStore.store(user);
    }

    private Observable<User> storeUserToMemory(User user) {
        return mMemoryStore.store(user);
    }

    /**
     * Used by hasUser's onErrorReturn, so any failure in the lookup reads as "no user" rather than
     * as an error.
     */
    public static Boolean hasUserErrorFallback(Throwable throwable) {
        return false;
    }

    public static Boolean passThrough(Boolean aBoolean) {
        return aBoolean;
    }



    private void onLogIn() {
        RxBus.getInstance().post(new UserLoginEvent());
    }

    private void onLogOut() {
        invalidate();
        RxBus.getInstance().post(new UserLogoutEvent());
    }

    /**
     * Once the server accepts, the user is fetched again through getFreshUser, so memory, disk and
     * update subscribers get the server's current user. The value emitted by the accept call is
     * ignored.
     */
    public Observable<User> agreeToAppTermsAndConditions() {
        return getWebStore().agreeToAppTermsAndConditions()
                .flatMap(this::fetchFreshUser)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Memory is written before disk, so update subscribers receive the user even if the disk write
     * then fails. The emitted user is whatever the disk store's store returns.
     */
    public Observable<User> getFreshUser() {
        return mDataProvider.fetch(getWebStore().getUser()
                .flatMap(this::storeUserToMemory)
                .flatMap(this::storeUserToDisk), new FetchStrategy.Options().enqueue(REQUEST_KEY_GET_USER))
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Builds both store reads up front and hands them, with the memory store, to
     * LocalFetchStrategy. Which copy is used is decided there.
     */
    public Observable<User> getUser() {
        return mDataProvider.fetch(
                new LocalFetchStrategy(mMemoryStore.getUser(), mDiskStore.getUser(), mMemoryStore),
                new FetchStrategy.Options().enqueue(REQUEST_KEY_GET_USER));
    }

    /**
     * Maps the looked-up user to user != null, so a null user gives false, and any error also
     * becomes false through hasUserErrorFallback.
     */
    public Observable<Boolean> hasUser() {
        return mDataProvider.fetch(
                new LocalFetchStrategy(mMemoryStore.getUser(), mDiskStore.getUser(), mMemoryStore),
                new FetchStrategy.Options().enqueue(REQUEST_KEY_HAS_USER))
                .flatMap(user -> Observable.just(user != null))
                .onErrorReturn(UserDataManager::hasUserErrorFallback);
    }

    /**
     * This and the adapters below ignore their argument. They exist so they fit flatMap method
     * references over Void, AppEvent or Boolean streams.
     */
    public Observable<User> fetchFreshUser(Void ignored) {
        return getFreshUser();
    }

    public Observable<Boolean> hasUserOnForeground(AppLifeCycleInfoManager.AppEvent event) {
        return hasUser();
    }

    public Observable<User> fetchFreshUserOnResult(Boolean userExistsInCache) {
        return getFreshUser();
    }

    public Observable<User> fetchFreshUserAfterPictureUpdate(Void ignored) {
        return getFreshUser();
    }

    public Observable<String> migrateCheck(MigrateBody body) {
        return getWebStore().migrateCheck(body)
                .map(MigrateResponse::getMigrate)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    public Observable<User> safeSubscribeToUserUpdates() {
        return mMemoryStore.safeSubscribeToUserUpdates()
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * Writes memory and then disk without subscribing to the returned observables. The memory
     * store updates its state inside store itself, so that write takes effect even though the
     * result is dropped.
     */
    public void storeUser(User user) {
        mMemoryStore.store(user);
        mDiskStore.store(user);
    }

    /**
     * Unlike getFreshUser, this writes disk before memory, so update subscribers only hear of a
     * user after the disk store has emitted it. Every incoming user is stored.
     */
    public Observable.Transformer<User, User> storeUserLocally() {
        return user -> user
                .flatMap(t -> mDiskStore.store(t))
                .flatMap(t -> mMemoryStore.store(t));
    }

    public Observable<User> updateUser(UserUpdateBody body) {
        return mDataProvider.fetch(getWebStore().updateUser(body)
                .flatMap(this::storeUserToMemory)
                .flatMap(this::storeUserToDisk), new FetchStrategy.Options().enqueue(REQUEST_KEY_UPDATE_USER))
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }

    /**
     * The picture response is not used as the user. Instead, a fresh user is fetched and stored,
     * so callers receive the full server copy.
     */
    public Observable<User> updateUserProfilePicture(UserUpdateProfilePictureBody body) {
        return getWebStore().updateUserProfilePicture(body)
                .flatMap(this::fetchFreshUserAfterPictureUpdate)
                .compose(RxJavaMainThreadSubscriber.applySchedulers());
    }
}
