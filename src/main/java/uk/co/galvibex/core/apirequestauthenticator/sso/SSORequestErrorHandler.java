/*
 * Handles failed API calls under the SSO scheme. It always passes the original error on and never
 * retries, and it drops the SSO state when the API reports that the user token is invalid.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOInteractor;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.appstatus.managers.AppStatusManager;

/**
 * SSO tokens come from the host, so a rejected token cannot be renewed here: a rejected user
 * token logs the user out, and every error is passed on.
 */
public class SSORequestErrorHandler implements APIRequestErrorHandler {

    public static final int ERROR_CODE_USER_TOKEN_INVALID = 401002;

    private final SSOInteractor mSSOInteractor;
    private final AppStatusManager mAppStatusManager;

    public SSORequestErrorHandler(SSOInteractor ssoInteractor, AppStatusManager appStatusManager) {
        mSSOInteractor = ssoInteractor;
        mAppStatusManager = appStatusManager;
    }

    @Override
    public <T> Observable<T> processErrors(Observable<T> originalObservable, GalvibexThrowable throwable) {
        // The code is null for errors that carry no API code; the null check comes before the
        // unboxing comparison so that case does not throw.
        Integer code = throwable.getAPIErrorCode();
        if (code != null && code == ERROR_CODE_USER_TOKEN_INVALID) {
            mSSOInteractor.invalidate();
        }
        // originalObservable is never resubscribed; every path ends with the same throwable.
        return Observable.error(throwable);
    }
}
