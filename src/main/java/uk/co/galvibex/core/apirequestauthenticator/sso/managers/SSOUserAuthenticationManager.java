/*
 * Coordinates the SSO session. Token reads go through the disk manager and are fetched via the
 * DataProvider under per-purpose queue keys, while writes and invalidations go straight to the
 * disk manager. Setting a user token first fetches the user with it, and only stores it and
 * reports authentication when that fetch succeeds. Invalidation and logout clear both stores and
 * report the user as unauthenticated.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.managers;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.annotations.Nullable;

import javax.inject.Inject;

import rx.Observable;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.apirequestauthenticator.UserAuthenticationManagerInterface;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategy;
import uk.co.galvibex.core.core.managers.utils.DataProvider;

public class SSOUserAuthenticationManager {

    /**
     * Each read path passes its own key to FetchStrategy.Options.enqueue, so whole-model,
     * client-token and user-token fetches are enqueued separately.
     */
    private final String GET_LOCAL_TOKENS_QUEUE_KEY = "GET_LOCAL_TOKENS_QUEUE_KEY";
    private final String GET_CLIENT_TOKEN_QUEUE_KEY = "GET_CLIENT_TOKEN_QUEUE_KEY";
    private final String GET_USER_TOKEN_QUEUE_KEY = "GET_USER_TOKEN_QUEUE_KEY";

    public SSODiskManager mSSODiskManager;
    public DataProvider mDataProvider;
    public SSODeviceBody mSSODeviceBody;

    private UserAuthenticationManagerInterface mUserAuthenticationManagerInterface;
    private SSOUserFetcher mSSOUserFetcher;

    @Inject
    public SSOUserAuthenticationManager(SSODiskManager ssoDiskManager
            , DataProvider dataProvider
            , SSOUserFetcher ssoUserFetcher
            , SSODeviceBody ssoDeviceBody
            , UserAuthenticationManagerInterface userAuthenticationManagerInterface) {
        this.mUserAuthenticationManagerInterface = userAuthenticationManagerInterface;
        // Fields assigned after inject(this) hold the constructor arguments whatever that call
        // sets.
        Injector.getInstance().getAuthComponent().inject(this);

        this.mSSOUserFetcher = ssoUserFetcher;

        this.mSSODiskManager = ssoDiskManager;
        this.mDataProvider = dataProvider;
        this.mSSODeviceBody = ssoDeviceBody;
    }

    @Nullable
    private Observable<String> getClientToken() {
        // A failure in reading tokens becomes a null token rather than an error. The result is
        // then fetched through the DataProvider under the client-token key.
        Observable<String> clientTokenObservable = getSSOTokens()
                .map(SSOModel::getClientToken)
                .onErrorResumeNext(throwable -> Observable.just(null));

        return mDataProvider
                .fetch(clientTokenObservable, new FetchStrategy.Options()
                .enqueue(GET_CLIENT_TOKEN_QUEUE_KEY));
    }

    @Nullable
    private Observable<String> getUserToken() {
        Observable<String> userTokenObservable = getSSOTokens()
                .map(SSOModel::getUserToken)
                .onErrorResumeNext(throwable -> Observable.just(null));

        return mDataProvider
                .fetch(userTokenObservable, new FetchStrategy.Options()
                .enqueue(GET_USER_TOKEN_QUEUE_KEY));
    }

    private void setSSOTokens(SSOModel ssoModel) {
        mSSODiskManager.store(ssoModel);
    }

    private void storeSSOTokens(SSOModel ssoModel) {
        mSSODiskManager.store(ssoModel);
    }

    public SSODeviceBody getSSODeviceBody() {
        return mSSODeviceBody;
    }

    /**
     * Wraps the disk manager's memory-then-disk read in a DataProvider fetch enqueued under the
     * local-tokens key. Both private token helpers build on this method.
     */
    public Observable<SSOModel> getSSOTokens() {
            Observable<SSOModel> observable = mSSODiskManager.getSSOTokens();

        return mDataProvider
                .fetch(observable, new FetchStrategy
                        .Options()
                        .enqueue(GET_LOCAL_TOKENS_QUEUE_KEY));
    }

    /**
     * Stores are cleared before the interface is told the user is unauthenticated, and
     * onUserLogout takes this same path.
     */
    public void invalidate() {
        Log.d("SSOManager", "Invaliding SSO Tokens");
        mSSODiskManager.invalidate();

        mUserAuthenticationManagerInterface.onUserUnauthenticated();
    }

    public void onUserLogout() {
        invalidate();
    }

    /**
     * Stores a model built from the client token alone, through the same disk-then-memory write as
     * the other token updates.
     */
    public void setSSOClientToken(String clientToken) {
        SSOModel ssoModel = SSOModel.createWithClientToken(clientToken);
        storeSSOTokens(ssoModel);
    }

    /**
     * Nothing runs until the returned Completable is subscribed. The token is stored and
     * onUserAuthenticated is called only after the user fetch succeeds. A failed fetch completes
     * with its error and stores nothing.
     */
    public Completable setSSOUserTokenExternal(String userToken) {
        return mSSOUserFetcher
                .fetchUserWithUserToken(userToken)
                .doOnSuccess(user -> {
                    SSOModel ssoModel = SSOModel.createWithUserToken(userToken);
                    storeSSOTokens(ssoModel);
                    mUserAuthenticationManagerInterface.onUserAuthenticated(user);
                })
                .toCompletable();
    }


    public enum SSOErrorCodes {
        NO_INTERNET,
        AUTH_NOT_GRANTED,
        ERROR,
        APP_UPDATE_REQUIRED,
        THIRD_PARTY_WIFI_SPLASH;
    }

}
