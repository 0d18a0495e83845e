/*
 * Checks the API error code and, for an invalid access token, chains a token refresh to a
 * resubscription of the failed request.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap;

import rx.Observable;
import uk.co.galvibex.core.apirequestauthenticator.APIRequestErrorHandler;
import uk.co.galvibex.core.apirequestauthenticator.bootstrap.managers.BootstrapInteractor;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.core.appstatus.managers.AppStatusManager;

/**
 * When the API rejects the device's access token, a new one is bootstrapped and the original
 * request is sent once more; other errors are passed on.
 */
public class BootstrapRequestErrorHandler implements APIRequestErrorHandler {

    public static final int ERROR_CODE_ACCESS_TOKEN_INVALID = 401001;

    private final BootstrapInteractor mBootstrapInteractor;
    private final AppStatusManager mAppStatusManager;

    public BootstrapRequestErrorHandler(BootstrapInteractor bootstrapInteractor, AppStatusManager appStatusManager) {
        mBootstrapInteractor = bootstrapInteractor;
        mAppStatusManager = appStatusManager;
    }

    @Override
    public <T> Observable<T> processErrors(Observable<T> originalObservable, GalvibexThrowable throwable) {
        Integer code = throwable.getAPIErrorCode();
        // The null check avoids unboxing a missing code; an error for which an app update is
        // required is passed on even with this code.
        if (code != null && code == ERROR_CODE_ACCESS_TOKEN_INVALID && !mAppStatusManager.isAppUpdateRequired(throwable)) {
            // The new token itself is unused: resubscribing resends a Retrofit request, and the
            // request interceptor adds the token from the interactor.
            return mBootstrapInteractor.refreshAccessToken()
                    .flatMap(token -> originalObservable);
        }
        return Observable.error(throwable);
    }
}
