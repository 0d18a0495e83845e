/*
 * Holds the SSO token model and the last device body in two volatile fields, so a write on one
 * thread is seen by reads on another. Getters read the field when subscribed, not when called.
 * Stores write at once and emit the value they were given.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.datastores;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.body.SSODeviceBody;
import uk.co.galvibex.core.apirequestauthenticator.sso.models.response.SSOModel;

/**
 * SSO tokens and the last device body sent, in memory.
 */
public class SSOMemoryStore {

    private volatile SSOModel mSSOModel;
    private volatile SSODeviceBody mLastSentDeviceBody;

    /**
     * Emits null before any store and after invalidateTokens or invalidate.
     */
    public Observable<SSOModel> getSSOTokens() {
        return Observable.fromCallable(() -> mSSOModel);
    }

    /**
     * Stores at once: the disk manager copies disk hits here without subscribing.
     */
    public Observable<SSOModel> store(SSOModel ssoModel) {
        mSSOModel = ssoModel;
        return Observable.just(ssoModel);
    }

    public Observable<SSODeviceBody> store(SSODeviceBody deviceBody) {
        mLastSentDeviceBody = deviceBody;
        return Observable.just(deviceBody);
    }

    public Observable<SSODeviceBody> getLastSentDeviceBody() {
        return Observable.fromCallable(() -> mLastSentDeviceBody);
    }

    public void invalidateTokens() {
        mSSOModel = null;
    }

    public void invalidateLastSentDeviceBody() {
        mLastSentDeviceBody = null;
    }

    public void invalidate() {
        invalidateTokens();
        mLastSentDeviceBody = null;
    }
}
