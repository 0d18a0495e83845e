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

    public Observable<SSOModel> getSSOTokens() {
        return Observable.fromCallable(() -> mSSOModel);
    }

    public Observable<SSOModel> store(SSOModel ssoModel) {
        return Observable.fromCallable(() -> mSSOModel = ssoModel);
    }

    public Observable<SSODeviceBody> store(SSODeviceBody deviceBody) {
        return Observable.fromCallable(() -> mLastSentDeviceBody = deviceBody);
    }

    public Observable<SSODeviceBody> getLastSentDeviceBody() {
        return Observable.fromCallable(() -> mLastSentDeviceBody);
    }

    public void invalidateTokens() {
        mSSOModel = null;
    }

    public void invalidate() {
        invalidateTokens();
        mLastSentDeviceBody = null;
    }
}
